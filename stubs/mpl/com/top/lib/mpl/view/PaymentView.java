// Stand-in for the MPL card library's payment view (com.top.lib.mpl.view.PaymentView, published
// nowhere): the card-token settings that the app's payment clients read and set.
package com.top.lib.mpl.view;

public final class PaymentView {
    /** Whether a saved card token pays instead of a typed card, and that token. */
    public static boolean useCardToken;
    public static String cardToken = "";
    /** Whether the server confirms a payment without asking the user again. */
    public static boolean autoConfirm;

    private PaymentView() {
    }
}
