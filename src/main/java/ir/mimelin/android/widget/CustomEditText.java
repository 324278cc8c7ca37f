/*
 * Builds its views in code: a title line, then a bordered box holding a left icon, an
 * AutoCompleteTextView, a unit label and a right icon, then a line under the box. The line under
 * shows the stored error when there is one, otherwise the note from setBottomInfo, and setState
 * colors the border. Every edit passes one TextWatcher. It groups digits in price mode, drops
 * edits that leave the comma-free text unchanged, clears an error, then calls the change listener.
 * Suggestion adapters hold saved numbers or bills plus action rows, and onSuggestionClick decides
 * per row what a choice does.
 */
package ir.mimelin.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

import app.model.UserPhoneNumber;
import app.ui.inquiry.BillAutoCompleteAdapter;
import app.ui.inquiry.PhoneAutoCompleteAdapter;
import bill.model.SavedBill;
import ir.mimelin.android.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The app's input field: an optional title above a rounded box holding the text, an optional unit
 * and icons on either side, and a line below for an error or a hint. Saved phone numbers or bills
 * can be offered as a drop-down list under the field.
 */
public class CustomEditText extends LinearLayout {

    private final TextView titleView;
    private final LinearLayout box;
    private final ImageView leftIconView;
    private final ImageView rightIconView;
    private final AutoCompleteTextView input;
    private final TextView unitView;
    private final TextView bottomView;
    /**
     * One drawable serves the box, so setState only changes its stroke and keeps the 8dp corners.
     */
    private final GradientDrawable boxBackground = new GradientDrawable();

    private Listener mListener;
    private CustomEditTextChangeListener mTextChangeListener;
    private AddNumberListener mAddNumberListener;
    private View.OnClickListener rightIconClickListener;
    private OnFocusListener focusListener;
    private String error;
    private String bottomInfo;
    private int bottomInfoColor;
    private int leftIcon;
    private int leftIconColorTint;
    /**
     * Counted in digits; in price mode the filter leaves extra room for the commas.
     */
    private int maxLength;
    private boolean priceFormat;
    /**
     * True while formatPrice rewrites the text, so the watcher ignores the change it causes.
     */
    private boolean formatting;
    private boolean autoSetUnderText = true;
    /**
     * The last text handed to the change listener, without commas. It starts empty, so clearing an
     * empty field tells no one.
     */
    private String lastText = "";
    /**
     * Read when the row that fills in the first recent number is chosen.
     */
    private ArrayList<UserPhoneNumber> recentNumbers = new ArrayList<>();

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.color_txt_secondary_text));
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        box = new LinearLayout(context);
        box.setOrientation(HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(8);
        box.setPadding(padding, 0, padding, 0);
        boxBackground.setCornerRadius(dp(8));
        box.setBackground(boxBackground);
        leftIconView = icon(context);
        input = new AutoCompleteTextView(context);
        // The box draws the background and border, so the input's own background is removed.
        input.setBackground(null);
        input.setSingleLine();
        // Suggestions start filtering from the first typed character.
        input.setThreshold(1);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        unitView = new TextView(context);
        unitView.setVisibility(GONE);
        rightIconView = icon(context);
        box.addView(leftIconView, new LayoutParams(dp(24), dp(24)));
        // Fixed 48dp height; zero width with weight 1 lets the input take what the icons and unit
        // leave.
        box.addView(input, new LayoutParams(0, dp(48), 1f));
        box.addView(unitView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        box.addView(rightIconView, new LayoutParams(dp(24), dp(24)));
        LayoutParams boxParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        boxParams.topMargin = dp(4);
        addView(box, boxParams);

        bottomView = new TextView(context);
        bottomView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bottomView.setVisibility(GONE);
        addView(bottomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts with the idle border color.
        setState(0);

        leftIconView.setOnClickListener(v -> {
            // Every tap on the left icon calls onLeftIconClick. For a CustomEditTextListener it
            // also calls all four of these callbacks in turn, and each listener picks the one it
            // needs.
            if (mListener != null) mListener.onLeftIconClick(v);
            if (mListener instanceof CustomEditTextListener) {
                CustomEditTextListener l = (CustomEditTextListener) mListener;
                l.onIconClick(v);
                l.onContactClick(v);
                l.onContactPickClick(v);
                l.onClearClick(v);
            }
        });
        rightIconView.setOnClickListener(v -> {
            // A listener set with setOnRightIconClickListener takes the tap alone; only without
            // one does mListener get onGuideClick and onRightIconClick.
            if (rightIconClickListener != null) rightIconClickListener.onClick(v);
            else if (mListener != null) {
                mListener.onGuideClick(v);
                if (mListener instanceof CustomEditTextListener) ((CustomEditTextListener) mListener).onRightIconClick(v);
            }
        });
        input.setOnClickListener(v -> {
            if (mListener != null) mListener.onInputClick(v);
            if (mListener instanceof CustomEditTextListener) ((CustomEditTextListener) mListener).onClick(v);
        });
        input.setOnLongClickListener(v -> {
            // Returning false leaves the default long press, such as text selection, to the field
            // when no CustomEditTextListener handles it.
            if (!(mListener instanceof CustomEditTextListener)) return false;
            ((CustomEditTextListener) mListener).onLongClick(v);
            return true;
        });
        input.setOnFocusChangeListener((v, hasFocus) -> {
            // A stored error keeps the red border through focus changes, while a red border from
            // showError alone turns back to the focus colors here.
            setState(error != null ? 2 : hasFocus ? 1 : 0);
            if (focusListener != null) focusListener.onFocusChanged(v);
        });
        // AutoCompleteTextView has already put the chosen row's completion text into the field
        // when this runs.
        input.setOnItemClickListener((parent, view, position, id) -> onSuggestionClick(parent.getItemAtPosition(position)));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips the nested call caused by formatPrice's replace, which runs synchronously
                // inside this one.
                if (formatting) return;
                if (priceFormat) formatPrice(s);
                // Read after formatting and without commas, so regrouping alone counts as no
                // change: typing a 4 after 123 shows 1,234 and gives the text 1234.
                String text = getText();
                if (text.equals(lastText)) return;
                lastText = text;
                // Any real edit takes an error away unless setAutoSetUnderText(false) was called.
                if (error != null && autoSetUnderText) clearError();
                if (mTextChangeListener == null) return;
                // The four change callbacks run in this order on each change, and the three
                // cleared callbacks follow when the text is empty.
                mTextChangeListener.onTextChanged(text);
                mTextChangeListener.onNumberChanged(text);
                mTextChangeListener.onPhoneTextChanged(text);
                mTextChangeListener.afterTextChanged();
                if (text.isEmpty()) {
                    mTextChangeListener.onTextCleared();
                    mTextChangeListener.onNumberCleared();
                    mTextChangeListener.onRemovePhoneNumber();
                }
            }
        });
    }

    private ImageView icon(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setVisibility(GONE);
        return view;
    }

    private int dp(float value) {
        // Rounded up, so at density 2.75 an 8dp value is 22 pixels.
        return (int) Math.ceil(value * getResources().getDisplayMetrics().density);
    }

    /** The text with any price grouping taken out. */
    public String getText() {
        String text = input.getText().toString();
        // Only commas are removed: 1,234,567 gives 1234567.
        return priceFormat ? text.replace(",", "") : text;
    }

    public void setText(String text) {
        // Goes through the watcher like typing, so the change listener fires when the comma-free
        // text differs. Null is set as empty, and the cursor moves to the end.
        input.setText(text == null ? "" : text);
        input.setSelection(input.getText().length());
    }

    public String getHint() {
        CharSequence hint = input.getHint();
        // A missing hint reads as empty.
        return hint == null ? "" : hint.toString();
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    /** Shows the hint again, e.g. after the text was cleared. */
    public void refreshHint() {
        input.setHint(getHint());
    }

    public void setHintTextColor(int hintColorRes, int focusedHintColorRes) {
        // The first matching state wins, so the focused color is listed before the empty state set
        // that matches everything else.
        input.setHintTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_focused}, new int[]{}},
                new int[]{ContextCompat.getColor(getContext(), focusedHintColorRes), ContextCompat.getColor(getContext(), hintColorRes)}));
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // Null or empty hides the title line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
        // Clearing brings back the stored note in its color and a border that follows focus.
        if (error == null) {
            showBottom(bottomInfo, bottomInfoColor);
            setState(input.hasFocus() ? 1 : 0);
        } else {
            // An empty message still sets state 2: the border turns red and the line under is
            // hidden.
            showBottom(error, ContextCompat.getColor(getContext(), R.color.red));
            setState(2);
        }
    }

    public void setError(int errorRes) {
        setError(getContext().getString(errorRes));
    }

    public void clearError() {
        setError((String) null);
    }

    /** Shows the field's error border without a message; clearError takes it away. */
    public void showError() {
        setState(2);
    }

    /** With false, typing no longer swaps an error under the field back to the note. */
    public void setAutoSetUnderText(boolean autoSetUnderText) {
        this.autoSetUnderText = autoSetUnderText;
    }

    /** A note under the field in the given color; an error shown meanwhile takes its place. */
    public void setBottomInfo(String info, int color) {
        // Stored, so the note comes back when an error is cleared.
        bottomInfo = info;
        bottomInfoColor = color;
        if (error == null) showBottom(info, color);
    }

    /** A note under the field in the secondary text color, e.g. a disclaimer. */
    public void setBottomTextViewText(String info) {
        setBottomInfo(info, ContextCompat.getColor(getContext(), R.color.color_txt_secondary_text));
    }

    /** The same, in the given font (a font resource) and text size (sp). */
    public void setBottomInfo(String info, int color, int fontRes, int textSizeSp) {
        // Font and size are set on the shared line under the box, so a later error is shown in
        // them too.
        bottomView.setTypeface(ResourcesCompat.getFont(getContext(), fontRes));
        bottomView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        setBottomInfo(info, color);
    }

    private void showBottom(String text, int color) {
        bottomView.setText(text);
        bottomView.setTextColor(color);
        // Null or empty text hides the line, so the layout closes the gap.
        bottomView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** 0 idle, 1 focused or filled in, 2 in error: sets the box's border color. */
    public void setState(int state) {
        // Any value other than 1 or 2 gives the divider color; the stroke is 1dp wide.
        int color = state == 2 ? R.color.red : state == 1 ? R.color.colorPrimary : R.color.divider;
        boxBackground.setStroke(dp(1), ContextCompat.getColor(getContext(), color));
    }

    public boolean isEmpty() {
        // Whitespace alone counts as empty, and so do commas alone in price mode.
        return getText().trim().isEmpty();
    }

    /** After text was set from code: the border shows the field as filled in (or idle if empty). */
    public void refreshText() {
        // Looks only at focus and text, so a stored error's red border is replaced too.
        setState(input.hasFocus() || !isEmpty() ? 1 : 0);
    }

    public boolean isEmptyInput() {
        return isEmpty();
    }

    public void clearInput() {
        setText("");
    }

    public void clearText() {
        setText("");
    }

    /** The text can't be changed any more; clicks still reach the listener. */
    public void disableInput() {
        input.setEnabled(false);
    }

    /** Keeps the field from being typed in: a tap opens the listener's picker instead. */
    public void disableEditing() {
        // Without a key listener, keys no longer change the text; without focus, no keyboard
        // opens.
        input.setFocusable(false);
        input.setCursorVisible(false);
        input.setKeyListener(null);
    }

    /** Undoes disableEditing; the input type set after it brings back the key listener. */
    public void enableEditing() {
        // Being focusable in touch mode also makes the view focusable again.
        input.setFocusableInTouchMode(true);
        input.setCursorVisible(true);
    }

    public void setGravityCenter() {
        input.setGravity(Gravity.CENTER);
    }

    /** True while the text keeps to one line. */
    public boolean isSingleLine() {
        return input.getMaxLines() == 1;
    }

    public void setSingleLine(boolean singleLine) {
        input.setSingleLine(singleLine);
    }

    public int getInputType() {
        return input.getInputType();
    }

    public void setInputType(int type) {
        input.setInputType(type);
        // setInputType can reset the single-line setting, so it is applied again.
        input.setSingleLine();
    }

    public int getImeOption() {
        return input.getImeOptions();
    }

    public void setImeOption(int imeOption) {
        input.setImeOptions(imeOption);
    }

    /** Runs when the keyboard's action key (done, next...) is pressed, with its action id. */
    public void setEditorActionListener(Function1<Integer, Unit> action) {
        input.setOnEditorActionListener((v, actionId, event) -> {
            // IME_NULL is 0. A call with it and no key event is left to default handling, while an
            // Enter key event still runs action with 0.
            if (actionId == EditorInfo.IME_NULL && event == null) return false;
            action.invoke(actionId);
            return true;
        });
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // Price mode adds a comma slot per full group: 9 digits allow 9 + 8 / 3 = 11 characters,
        // the length of 123,456,789. A value of 0 allows no text.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(priceFormat ? maxLength + (maxLength - 1) / 3 : maxLength)});
    }

    /** Groups the digits by thousands while typing; getText gives them back without commas. */
    public void setPriceInputFormat() {
        priceFormat = true;
        // Reapplies a length set earlier so it makes room for the commas, which needs priceFormat
        // to be true first.
        if (maxLength > 0) setMaxLength(maxLength);
        formatPrice(input.getText());
    }

    private void formatPrice(Editable s) {
        String digits = s.toString().replace(",", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A comma goes before each position whose remaining digit count is a multiple of 3:
            // 1234567 has 6 digits left after the first and 3 after the fourth, giving 1,234,567.
            if (i > 0 && (digits.length() - i) % 3 == 0) grouped.append(',');
            grouped.append(digits.charAt(i));
        }
        // Leaving already grouped text alone keeps the replace from starting another round.
        if (grouped.toString().equals(s.toString())) return;
        formatting = true;
        s.replace(0, s.length(), grouped);
        formatting = false;
    }

    public String getAmountUnit() {
        return unitView.getText().toString();
    }

    public void setAmountUnit(String unit) {
        unitView.setText(unit);
        // Null or empty hides the unit label.
        unitView.setVisibility(TextUtils.isEmpty(unit) ? GONE : VISIBLE);
    }

    public int getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(int iconRes) {
        leftIcon = iconRes;
        leftIconView.setImageResource(iconRes);
        // 0 hides the icon; a tint stored earlier is applied to the new image.
        leftIconView.setVisibility(iconRes == 0 ? GONE : VISIBLE);
        if (leftIconColorTint != 0) setLeftIconColorTint(leftIconColorTint);
    }

    public int getLeftIconColorTint() {
        return leftIconColorTint;
    }

    public void setLeftIconColorTint(int colorRes) {
        leftIconColorTint = colorRes;
        // Takes a color resource and resolves it here; getLeftIconColorTint returns that resource
        // id.
        leftIconView.setColorFilter(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setRightIcon(int iconRes) {
        rightIconView.setImageResource(iconRes);
        rightIconView.setVisibility(iconRes == 0 ? GONE : VISIBLE);
    }

    public void setOnRightIconClickListener(View.OnClickListener listener) {
        // Takes precedence over mListener for right-icon taps; null hands them back.
        rightIconClickListener = listener;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        // Runs beside the internal watcher and sees the text as shown, commas included.
        input.addTextChangedListener(watcher);
    }

    // These overrides may run from the View constructor, before input exists.

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        // This replaces the input's own click listener set in the constructor, so onInputClick and
        // onClick stop being called.
        if (input != null) input.setOnClickListener(listener);
    }

    /** Told whenever the field gains or loses focus. */
    public void setOnFocusChangeListener(OnFocusListener listener) {
        // An overload, not View's setter. The listener runs from the input's focus handler after
        // the border is updated, with the input as its argument.
        focusListener = listener;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (input == null) return super.requestFocus(direction, previouslyFocusedRect);
        // Focusing the layout focuses the input itself.
        return input.requestFocus(direction, previouslyFocusedRect);
    }

    /** Focuses the input and opens the soft keyboard on it. */
    public void requestFocusAndKeyboard() {
        input.requestFocus();
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard as if the user had tapped the field.
        if (imm != null) imm.showSoftInput(input, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        // Forwarded so the text field follows the layout's focusable and clickable settings.
        if (input != null) input.setFocusable(focusable);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (input != null) input.setClickable(clickable);
    }

    public Listener getMListener() {
        return mListener;
    }

    public void setMListener(Listener listener) {
        mListener = listener;
    }

    public CustomEditTextChangeListener getMTextChangeListener() {
        return mTextChangeListener;
    }

    public void setMTextChangeListener(CustomEditTextChangeListener listener) {
        mTextChangeListener = listener;
    }

    public void setMAddNumberListener(AddNumberListener listener) {
        mAddNumberListener = listener;
    }

    /**
     * Offers the saved numbers, then a row that fills in the latest recent number and one that
     * asks for a new number. onDelete is told of a saved number's delete button.
     */
    public void setSuggestionListPhone(ArrayList<UserPhoneNumber> saved, ArrayList<UserPhoneNumber> recent,
                                       Function2<Integer, UserPhoneNumber, Unit> onDelete) {
        // Keeps the caller's recent list itself and reads it only when its row is chosen.
        recentNumbers = recent;
        ArrayList<UserPhoneNumber> items = new ArrayList<>(saved);
        // The recent-number row is added only when there is a recent number; the add row is always
        // last.
        if (!recent.isEmpty()) items.add(actionRow(12));
        items.add(actionRow(15));
        // A null onDelete gives the adapter no delete handler.
        input.setAdapter(new PhoneAutoCompleteAdapter(getContext(), 0, items,
                onDelete == null ? null : (position, number) -> onDelete.invoke(position, number)));
    }

    private UserPhoneNumber actionRow(int attempts) {
        // A blank number carrying only the attempts value that onSuggestionClick uses to tell rows
        // apart.
        UserPhoneNumber row = new UserPhoneNumber();
        row.setAttempts(attempts);
        return row;
    }

    /** Offers the saved bills and then a row that asks for a new bill. */
    public void setSuggestionListBill(ArrayList<SavedBill> saved, ArrayList<SavedBill> recent) {
        ArrayList<SavedBill.SavedBillEvent> items = new ArrayList<>();
        // Saved bills are wrapped as events, followed by the Idle row, which onSuggestionClick
        // treats as the add row.
        for (SavedBill bill : saved) items.add(new SavedBill.SavedBillEvent.Saved(bill));
        items.add(SavedBill.SavedBillEvent.Idle.INSTANCE);
        input.setAdapter(new BillAutoCompleteAdapter(getContext(), 0, items));
    }

    private void onSuggestionClick(Object item) {
        if (item instanceof UserPhoneNumber) {
            UserPhoneNumber number = (UserPhoneNumber) item;
            // Attempts 12 with a recent number fills in the first recent number and hands it on as
            // chosen. Attempts 10 hands the row on as it is. Any other value, 15 included, clears
            // the field and asks for a new number.
            if (number.getAttempts() == 12 && !recentNumbers.isEmpty()) {
                fillPhoneNumber(recentNumbers.get(0));
                number = recentNumbers.get(0);
            } else if (number.getAttempts() != 10) {
                setText("");
                if (mAddNumberListener != null) mAddNumberListener.onAddNumber();
                return;
            }
            // Without mListener, a chosen number only changes the text.
            if (mListener == null) return;
            mListener.onSuggestionSelected(number);
            if (mListener instanceof CustomEditTextListener) {
                // A CustomEditTextListener also gets all four selection callbacks, after
                // onSuggestionSelected.
                CustomEditTextListener l = (CustomEditTextListener) mListener;
                l.onPhoneSelected(number);
                l.onContactSelected(number);
                l.onRowClick(number);
                l.onValueChanged(number);
            }
        } else if (item instanceof SavedBill.SavedBillEvent.Saved) {
            // The field shows the bill's infoId.
            setText(((SavedBill.SavedBillEvent.Saved) item).getSavedBill().getInfoId());
        } else if (item != null) {
            // The completion text the list put in is cleared before the add listener is told.
            setText("");
            if (mAddNumberListener != null) mAddNumberListener.onAddNumber();
        }
    }

    public void showSuggestionList() {
        // Nothing to show before a suggestion list is set.
        if (input.getAdapter() == null) return;
        // The input is focused first; showDropDown then opens the list even with no text typed.
        input.requestFocus();
        input.showDropDown();
    }

    public void hideSuggestions() {
        input.dismissDropDown();
    }

    public void setPhoneText(UserPhoneNumber number) {
        fillPhoneNumber(number);
    }

    public void fillPhoneNumber(UserPhoneNumber number) {
        setText(number.getPhoneNumber());
        // With a threshold of 1, setText can open the filtered list, so it is closed afterwards.
        input.dismissDropDown();
    }

    /** Taps and suggestion choices; a caller overrides what it needs. */
    public interface Listener {
        default void onSuggestionSelected(UserPhoneNumber item) {
        }

        default void onInputClick(View view) {
        }

        default void onGuideClick(View view) {
        }

        default void onLeftIconClick(View view) {
        }
    }

    /**
     * Its callbacks run alongside Listener's on left-icon taps, right-icon taps, input taps and
     * long presses, and on a chosen phone number.
     */
    public interface CustomEditTextListener extends Listener {
        default void onIconClick(View view) {
        }

        default void onContactClick(View view) {
        }

        default void onContactPickClick(View view) {
        }

        default void onClearClick(View view) {
        }

        default void onRightIconClick(View view) {
        }

        default void onClick(View view) {
        }

        default void onLongClick(View view) {
        }

        default void onPhoneSelected(UserPhoneNumber number) {
        }

        default void onContactSelected(UserPhoneNumber number) {
        }

        default void onRowClick(UserPhoneNumber number) {
        }

        default void onValueChanged(UserPhoneNumber number) {
        }
    }

    /** Told of every change of the text, and when it becomes empty. */
    public interface CustomEditTextChangeListener {
        default void onTextChanged(String text) {
        }

        default void onNumberChanged(String phoneNumber) {
        }

        default void onPhoneTextChanged(String text) {
        }

        default void afterTextChanged() {
        }

        default void onTextCleared() {
        }

        default void onNumberCleared() {
        }

        default void onRemovePhoneNumber() {
        }
    }

    public interface OnFocusListener {
        /**
         * Receives the inner input view, not this layout.
         */
        void onFocusChanged(View field);
    }

    /** Told when the suggestion list's "add" row is chosen. */
    public interface AddNumberListener {
        void onAddNumber();
    }

    /**
     * Adds nothing; any AddNumberListener can be set.
     */
    public interface CustomEditTextAddNumberListener extends AddNumberListener {
    }
}
