package com.pelvolor.mpg.core.utils;

import com.pelvolor.mpg.core.ChargeType;

/**
 * Format checks on what the app passes to the card SDK.
 */
public final class Validator {
    private Validator() {
    }

    public static boolean isTerminalFormatValid(String terminalId) {
        return terminalId != null && terminalId.matches("\\d{8}");
    }

    public static boolean isPaymentIdFormatValid(String paymentId) {
        return paymentId != null && paymentId.matches("\\d{6,13}");
    }

    public static boolean isBillValid(String billId, String paymentId) {
        return billId != null && billId.matches("\\d{6,13}") && isPaymentIdFormatValid(paymentId);
    }

    /** Decimal digits only, 12 to 18 of them (a yyyyMMddHHmmssfff timestamp fits). */
    public static boolean isInvoiceValid(String invoice) {
        return invoice != null && invoice.matches("\\d{12,18}");
    }

    /** The SDK takes no amount below 1,000 Rials. */
    public static boolean isTransactionFeeValid(long amount) {
        return amount >= 1000;
    }

    /** An Iranian mobile number: 09xxxxxxxxx, 989xxxxxxxxx or +989xxxxxxxxx. */
    public static boolean isMobileNumberValid(String mobile) {
        return mobile != null && mobile.matches("(0|98|\\+98)9\\d{9}");
    }

    public static boolean isChargeTypeValid(String mobile, ChargeType chargeType) {
        return chargeType != null && isMobileNumberValid(mobile);
    }
}
