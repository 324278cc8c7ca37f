// Stand-in for the MPL card library's payment screen (com.top.lib.mpl.view.PaymentInitiator, published
// nowhere): it takes no card. It ends at once with RESULT_CANCELED and status -1 (unpaid); the app then
// asks its server to validate the token, which reports the payment as not made. Only a test may put
// another CardEntry in place to answer paid (RESULT_OK, status 0).
package com.top.lib.mpl.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentInitiator extends Activity {
    /** Decides a card entry on the request intent (its "Token" and the rest): true when paid. */
    public interface CardEntry {
        boolean pay(Intent request);
    }

    public static CardEntry cardEntry = request -> false;

    /** Finishes the activity with the outcome of cardEntry for its intent. */
    static void answer(Activity activity) {
        boolean paid = cardEntry.pay(activity.getIntent());
        Intent data = new Intent().putExtra("status", paid ? 0 : -1).putExtra("message", paid ? "paid" : "unpaid");
        activity.setResult(paid ? RESULT_OK : RESULT_CANCELED, data);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        answer(this);
    }
}
