package com.pelvolor.mpg.core.utils;

/**
 * Formatting helpers of the payment receipts.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * A mobile number in the local form 09XXXXXXXXX: spaces are dropped and a +98, 0098 or 98
     * country prefix becomes 0. Other text comes back unchanged, and null stays null.
     */
    public static String toStandardMobileFormat(String mobile) {
        if (mobile == null) return null;
        String number = mobile.replace(" ", "");
        if (number.startsWith("+98")) return "0" + number.substring(3);
        if (number.startsWith("0098")) return "0" + number.substring(4);
        if (number.startsWith("98") && number.length() == 12) return "0" + number.substring(2);
        return number;
    }
}
