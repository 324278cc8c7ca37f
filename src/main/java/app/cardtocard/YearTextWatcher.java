/*
 * Ends the card-to-card entry on the year field, which receives focus from MonthTextWatcher.
 */
package app.cardtocard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

/**
 * Expiry year field of the card-to-card dialog: once two digits are in, the keyboard closes and
 * the pay button is enabled.
 */
public final class YearTextWatcher implements TextWatcher {
    private final EditText year;
    private final Button payButton;
    private final Activity activity;

    public YearTextWatcher(EditText year, Button payButton, Activity activity) {
        this.year = year;
        this.payButton = payButton;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any length other than 2 returns at once. Nothing here disables the button again, so a
        // shortened year leaves it enabled.
        if (s.length() != 2) return;
        // The activity provides the input method service. Hiding by the year field's window token
        // closes the keyboard for the window that holds that field.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(year.getWindowToken(), 0);
        payButton.setEnabled(true);
    }
}
