/*
 * Holds a top-up's target mobile and charge type as ReceiptField values, displayed in that order;
 * getters return the string values and toString reuses the getters.
 */
package com.pelvolor.mpg.core.domain.receipt;

import com.pelvolor.mpg.core.utils.Utils;

import java.io.Serializable;

public class TopUpPayment implements Serializable {
    @Displayable(order = 1)
    private ReceiptField targetMobile;
    @Displayable(order = 2)
    private ReceiptField chargeType;

    public TopUpPayment(
            ReceiptField targetMobile,
            ReceiptField chargeType
    ) {
        this.targetMobile = targetMobile;
        this.chargeType = chargeType;
    }

    public String getChargeType() {
        return chargeType.getValue();
    }

    /**
     * Unlike the stored raw value, the result passes through Utils.toStandardMobileFormat, so both
     * callers and toString see the formatted number.
     */
    public String getTargetMobile() {
        return Utils.toStandardMobileFormat(targetMobile.getValue());
    }

    @Override
    public String toString() {
        return "TopUpPayment{" +
                "targetMobile=" + getTargetMobile() +
                ", chargeType=" + getChargeType() +
                '}';
    }
}
