// Stand-in for the MPL card library's KeyboardView (com.top.lib.mpl.view.customView, published
// nowhere): the card-secret entry of the card-to-card dialog, with the second PIN, CVV2, expiry month
// and year inputs and the dynamic-PIN request button with its text.
package com.top.lib.mpl.view.customView;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KeyboardView extends LinearLayout {
    public final EditText pin2Input;
    public final EditText cvv2Input;
    public final EditText expMonthInput;
    public final EditText expYearInput;
    public final Button dynamicPinButton;
    public final TextView dynamicPinText;

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pin2Input = field("PIN2");
        cvv2Input = field("CVV2");
        expMonthInput = field("MM");
        expYearInput = field("YY");
        dynamicPinButton = new Button(context);
        dynamicPinText = new TextView(context);
        dynamicPinButton.setText("رمز پویا");
        addView(dynamicPinButton);
        addView(dynamicPinText);
    }

    private EditText field(String hint) {
        EditText input = new EditText(getContext());
        input.setHint(hint);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return input;
    }

    /** Card to card asks for the card's secrets: the PIN and CVV2 are typed hidden. */
    public void setKeyboardForCTC() {
        pin2Input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        cvv2Input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public void setMonthF(String month) {
        expMonthInput.setText(month);
    }

    public void setYearF(String year) {
        expYearInput.setText(year);
    }
}
