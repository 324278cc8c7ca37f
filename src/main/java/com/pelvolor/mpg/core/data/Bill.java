package com.pelvolor.mpg.core.data;

import java.io.Serializable;

/**
 * A utility bill to pay: its bill id and payment id. The amount is part of the payment id: all
 * but its last five digits, in thousands of Rials.
 */
public final class Bill implements Serializable {
    private final String billId;
    private final String paymentId;

    public Bill(String billId, String paymentId) {
        this.billId = billId;
        this.paymentId = paymentId;
    }

    public String getBillId() {
        return billId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public long getFee() {
        return paymentId.length() > 5 ? Long.parseLong(paymentId.substring(0, paymentId.length() - 5)) * 1000 : 0;
    }
}
