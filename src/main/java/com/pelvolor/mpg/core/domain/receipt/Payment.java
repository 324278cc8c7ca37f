/*
 * Wraps a payment's terminal id and response code as ReceiptField values with string getters; only
 * terminalId is Displayable, with default order 0.
 */
package com.pelvolor.mpg.core.domain.receipt;

import java.io.Serializable;

public class Payment implements Serializable {
    private ReceiptField respCode;
    @Displayable
    private ReceiptField terminalId;

    /**
     * Arguments come terminal id first and response code second, the reverse of the field
     * declaration order.
     */
    public Payment(
            ReceiptField terminalId,
            ReceiptField respCode
    ) {
        this.respCode = respCode;
        this.terminalId = terminalId;
    }

    public String getRespCode() {
        return respCode.getValue();
    }

    public String getTerminalId() {
        return terminalId.getValue();
    }

    @Override
    public String toString() {
        return "Payment{" + "terminalId=" + getTerminalId() + ", respCode=" + getRespCode() + '}';
    }
}
