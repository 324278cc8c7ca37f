package com.pelvolor.mpg.core.domain.receipt;

import java.io.Serializable;

/**
 * One field of a payment receipt, as the card server returns it.
 */
public class ReceiptField implements Serializable {
    private String value;

    public ReceiptField(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
