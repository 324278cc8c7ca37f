package app.cardtocard;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Expiry month field of the card-to-card dialog: moves on to the year once two digits are in. */
public final class MonthTextWatcher implements TextWatcher {
    private final EditText month;
    private final EditText year;

    public MonthTextWatcher(EditText month, EditText year) {
        this.month = month;
        this.year = year;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 2 && month.hasFocus()) year.requestFocus();
    }
}
