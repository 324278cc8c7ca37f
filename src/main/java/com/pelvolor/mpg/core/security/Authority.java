/*
 * Holds four permission flags that are fixed at construction, one for each operation an api key
 * may perform, and exposes a getter for each. Authenticator builds it from the four 0/1 characters
 * of the key.
 */
package com.pelvolor.mpg.core.security;

/**
 * What an api key may do with the card SDK.
 */
public final class Authority {
    private final boolean payment;
    private final boolean billPayment;
    private final boolean transfer;
    private final boolean topUp;

    /**
     * Argument order is payment, bill payment, transfer, top-up; since all four are booleans,
     * swapping two compiles but silently changes the rights.
     */
    public Authority(boolean payment, boolean billPayment, boolean transfer, boolean topUp) {
        this.payment = payment;
        this.billPayment = billPayment;
        this.transfer = transfer;
        this.topUp = topUp;
    }

    public boolean hasPaymentPermission() {
        return payment;
    }

    public boolean hasBillPaymentPermission() {
        return billPayment;
    }

    public boolean hasTransferPermission() {
        return transfer;
    }

    public boolean hasTopUpPermission() {
        return topUp;
    }
}
