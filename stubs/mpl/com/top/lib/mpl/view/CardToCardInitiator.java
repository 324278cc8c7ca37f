// Stand-in for the MPL card library's card-to-card screen (com.top.lib.mpl.view.CardToCardInitiator,
// published nowhere): it keeps the destination card and amount it is started with, takes no card and
// ends at once unpaid (RESULT_CANCELED), unless a test has put another PaymentInitiator.CardEntry in place.
package com.top.lib.mpl.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

public class CardToCardInitiator extends Activity {
    /** The destination card and amount (-1: none) of the transfer being made. */
    public static String destinationPan = "";
    public static int amount = -1;

    /** The card-to-card dialog while it shows. */
    public Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pan = getIntent().getStringExtra("destinationCard");
        destinationPan = pan != null ? pan : "";
        amount = getIntent().getIntExtra("amount", -1);
        PaymentInitiator.answer(this);
    }
}
