package app.cardtocard;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** CVV2 field of the card-to-card dialog: moves on to the expiry month once four digits are in. */
public final class Cvv2TextWatcher implements TextWatcher {
    private final EditText cvv2;
    private final EditText month;

    public Cvv2TextWatcher(EditText cvv2, EditText month) {
        this.cvv2 = cvv2;
        this.month = month;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 4 && cvv2.hasFocus()) month.requestFocus();
    }
}
