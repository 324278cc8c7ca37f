package app.dialog;

import android.content.Context;

import app.listener.PinRequestListener;

/**
 * Offers to request a dynamic PIN for the card being paid with. For cards whose seventh digit is 2
 * or 3 (bank2or3) it also says that the bank's own channels give the PIN.
 */
public class PinMethodDialog extends MessageDialog {

    public PinMethodDialog(Context context, boolean bank2or3, PinRequestListener listener) {
        super(context, bank2or3 ? "رمز پویای این کارت را از برنامه یا پیامک بانک خود نیز می‌توانید بگیرید." : "رمز پویا");
        addButton("درخواست رمز پویا", listener::onRequestPin);
    }
}
