package app.dialog;

import android.content.Context;

/** Tells what the card-to-card dialog's "Harim" option (keep the card as a secure token) does. */
public class HarimInfoDialog extends MessageDialog {

    public HarimInfoDialog(Context context) {
        super(context, "با انتخاب حریم، کارت شما به صورت امن (توکن) برای پرداخت‌های بعدی نگه داشته می‌شود.");
    }
}
