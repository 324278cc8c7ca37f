package app.dialog;

import android.content.Context;

import app.listener.PinResultListener;
import app.util.User;

/**
 * Asks to confirm a dynamic PIN request for the card and amount of the transfer. The card service's
 * address for this request is not in this copy (the library keeps its addresses encoded), so a
 * confirmed request can't be sent: the listener is told it failed (1001, as PaymentApi reports a
 * request it could not complete).
 */
public class DynamicPinDialog extends MessageDialog {

    public DynamicPinDialog(Context context, User user, PinResultListener listener) {
        super(context, "درخواست رمز پویا برای مبلغ " + user.amount + " ریال");
        addButton("درخواست", () -> listener.onPinResult("درخواست رمز پویا ارسال نشد", 1001));
    }
}
