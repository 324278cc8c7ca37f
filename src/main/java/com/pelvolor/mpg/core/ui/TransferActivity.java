package com.pelvolor.mpg.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelvolor.mpg.core.domain.callbacks.TransferCallback;
import com.pelvolor.mpg.core.domain.receipt.Receipt;
import com.pelvolor.mpg.core.domain.receipt.ReceiptField;
import com.pelvolor.mpg.core.domain.receipt.Transfer;

/**
 * Stand-in for the card SDK's card-to-card transfer screen, whose card servers can't be had here.
 * It takes no card: the transfer of the intent's invoice is reported not done (onTransferFailure,
 * then onComplete) unless a test has put another PaymentActivity.CardEntry in place.
 */
public class TransferActivity extends Activity {
    private static TransferCallback callback;

    public static void setCallback(TransferCallback callback) {
        TransferActivity.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TransferCallback cb = callback;
        callback = null;
        String rrn = PaymentActivity.cardEntry.pay(intent);
        Receipt<Transfer> receipt = PaymentActivity.receipt(intent, rrn,
                new Transfer(new ReceiptField(null), new ReceiptField(null), new ReceiptField(null)));
        if (cb != null) {
            if (rrn != null) cb.onTransferSuccess(receipt); else cb.onTransferFailure(receipt);
            cb.onComplete(rrn != null, receipt);
        }
        finish();
    }
}
