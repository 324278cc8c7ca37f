package com.pelvolor.mpg.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pelvolor.mpg.core.data.Bill;
import com.pelvolor.mpg.core.domain.callbacks.BillPaymentCallback;
import com.pelvolor.mpg.core.domain.callbacks.PaymentCallback;
import com.pelvolor.mpg.core.domain.callbacks.TopUpPaymentCallback;
import com.pelvolor.mpg.core.domain.receipt.BillPayment;
import com.pelvolor.mpg.core.domain.receipt.Payment;
import com.pelvolor.mpg.core.domain.receipt.Receipt;
import com.pelvolor.mpg.core.domain.receipt.ReceiptField;
import com.pelvolor.mpg.core.domain.receipt.TopUpPayment;

import java.io.Serializable;

/**
 * Stand-in for the card SDK's card-entry screen, whose card servers can't be had here. It takes no
 * card: it builds the receipt of the payment the intent asks for, reports it unpaid (onFailure,
 * then onComplete) and closes. Only a test may put another CardEntry in place.
 */
public class PaymentActivity extends Activity {
    /** Decides a card entry: the bank's reference number when paid, null when unpaid. */
    public interface CardEntry {
        @Nullable
        String pay(Intent request);
    }

    public static CardEntry cardEntry = request -> null;
    private static Object callback;

    public static void setCallback(Object callback) {
        PaymentActivity.callback = callback;
    }

    /** The response code of an outcome: "00" when paid (rrn given), "-1" when unpaid. */
    static String code(@Nullable String rrn) {
        return rrn != null ? "00" : "-1";
    }

    /** The receipt of the intent's payment with the outcome: paid when rrn is given. */
    static <T extends Serializable> Receipt<T> receipt(Intent intent, @Nullable String rrn, T extra) {
        Receipt<T> receipt = new Receipt<>(intent.getLongExtra("amount", 0), null, intent.getStringExtra("invoice"), null);
        receipt.fill(200, rrn != null, rrn != null ? "paid" : "unpaid", code(rrn), System.currentTimeMillis(), rrn, extra);
        return receipt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Object pending = callback;
        callback = null;
        String rrn = cardEntry.pay(intent);
        boolean paid = rrn != null;
        if (pending instanceof PaymentCallback) {
            Receipt<Payment> receipt = receipt(intent, rrn,
                    new Payment(new ReceiptField(intent.getStringExtra("terminalno")), new ReceiptField(code(rrn))));
            PaymentCallback cb = (PaymentCallback) pending;
            if (paid) cb.onSuccess(receipt); else cb.onFailure(receipt);
            cb.onComplete(paid, receipt);
        } else if (pending instanceof BillPaymentCallback) {
            Bill bill = (Bill) intent.getSerializableExtra("bill");
            String billId = bill.getBillId();
            // The bill's kind is the next-to-last digit of its bill id.
            Receipt<BillPayment> receipt = receipt(intent, rrn, new BillPayment(new ReceiptField(billId),
                    new ReceiptField(bill.getPaymentId()), new ReceiptField(billId.substring(billId.length() - 2, billId.length() - 1))));
            BillPaymentCallback cb = (BillPaymentCallback) pending;
            if (paid) cb.onSuccess(receipt); else cb.onFailure(receipt);
            cb.onComplete(paid, receipt);
        } else if (pending instanceof TopUpPaymentCallback) {
            Receipt<TopUpPayment> receipt = receipt(intent, rrn, new TopUpPayment(new ReceiptField(intent.getStringExtra("targetMobile")),
                    new ReceiptField(String.valueOf(intent.getSerializableExtra("chargeType")))));
            TopUpPaymentCallback cb = (TopUpPaymentCallback) pending;
            if (paid) cb.onSuccess(receipt); else cb.onFailure(receipt);
            cb.onComplete(paid, receipt);
        }
        finish();
    }
}
