/*
 * Holds the three bill-payment fields of a receipt as ReceiptField values and exposes their string
 * values through getters; the Displayable orders put type first, then billId, then billPaymentId,
 * and toString follows that same order.
 */
package com.pelvolor.mpg.core.domain.receipt;

import java.io.Serializable;

public class BillPayment implements Serializable {
    @Displayable(order = 2)
    private ReceiptField billId;
    @Displayable(order = 3)
    private ReceiptField billPaymentId;
    @Displayable(order = 1)
    private ReceiptField type;

    public BillPayment(
            ReceiptField billId,
            ReceiptField billPaymentId,
            ReceiptField type
    ) {
        this.billId = billId;
        this.billPaymentId = billPaymentId;
        this.type = type;
    }

    /**
     * Each getter dereferences its field, so a null ReceiptField given to the constructor throws
     * NullPointerException here.
     */
    public String getBillId() {
        return billId.getValue();
    }

    public String getBillPaymentId() {
        return billPaymentId.getValue();
    }

    public String getType() {
        return type.getValue();
    }

    @Override
    public String toString() {
        return "BillPayment{" + "type=" + getType() +
                ", billId=" + getBillId() +
                ", billPaymentId=" + getBillPaymentId() +
                '}';
    }
}
