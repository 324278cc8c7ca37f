package app.cardtocard;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.top.lib.mpl.R;

import java.util.HashMap;

import ir.mimelin.android.data.database.repository.debitcard.DebitCard;

/**
 * Card number field of the card-to-card dialog: groups the digits by four with dashes, shows the
 * bank of the first six digits, warns (when given the covered banks) that the bank is not covered,
 * and moves on to the next field once the sixteen digits are in. Masked numbers are left as set.
 */
public final class PanTextWatcher implements TextWatcher {
    private final EditText input;
    private final ImageView bankImage;
    private final HashMap<String, Boolean> banks;
    private final LinearLayout badBankWarning;
    private final View next;

    public PanTextWatcher(EditText input, ImageView bankImage, HashMap<String, Boolean> banks, LinearLayout badBankWarning, View next) {
        this.input = input;
        this.bankImage = bankImage;
        this.banks = banks;
        this.badBankWarning = badBankWarning;
        this.next = next;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String digits = s.toString().replace("-", "");
        if (!digits.matches("\\d*")) return;
        if (digits.length() > 16) digits = digits.substring(0, 16);
        String grouped = digits.replaceAll("(\\d{4})(?=\\d)", "$1-");
        if (!grouped.equals(s.toString())) {
            input.removeTextChangedListener(this);
            input.setText(grouped);
            input.setSelection(grouped.length());
            input.addTextChangedListener(this);
        }
        if (digits.length() < 6) {
            bankImage.setVisibility(View.INVISIBLE);
            if (badBankWarning != null) badBankWarning.setVisibility(View.GONE);
            return;
        }
        Integer logo = DebitCard.Companion.getLogoByCardNumber(digits);
        bankImage.setImageResource(logo != null ? logo : R.drawable.default_bank_pec);
        bankImage.setVisibility(View.VISIBLE);
        if (badBankWarning != null)
            badBankWarning.setVisibility(banks.containsKey(digits.substring(0, 6)) ? View.GONE : View.VISIBLE);
        if (digits.length() == 16 && input.hasFocus()) next.requestFocus();
    }
}
