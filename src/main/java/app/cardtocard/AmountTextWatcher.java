/*
 * Reformats the amount after each edit by stripping the commas and grouping the digits again.
 */
package app.cardtocard;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Amount field of the card-to-card dialog: groups the digits by three with commas. */
public final class AmountTextWatcher implements TextWatcher {
    private final EditText input;

    public AmountTextWatcher(EditText input) {
        this.input = input;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String digits = s.toString().replace(",", "");
        // Text containing anything other than digits and commas is left exactly as typed.
        if (!digits.matches("\\d*")) return;
        // Puts a comma after every digit that is followed by a multiple of three digits up to the
        // end. For example, 1234567 becomes 1,234,567, and an empty field stays empty.
        String grouped = digits.replaceAll("(\\d)(?=(\\d{3})+$)", "$1,");
        if (!grouped.equals(s.toString())) {
            // Detaching the watcher stops setText from calling afterTextChanged again. The cursor
            // is then placed at the end.
            input.removeTextChangedListener(this);
            input.setText(grouped);
            input.setSelection(grouped.length());
            input.addTextChangedListener(this);
        }
    }
}
