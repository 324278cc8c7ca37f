package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ir.mimelin.android.utils.getColorCompat

/**
 * A TextInputLayout managed by this custom class with setter methods.
 */
class HSTextInputLayout(context: Context) : TextInputLayout(context) {
    /**
     * The input field wrapped by this layout; mEditText exposes it directly for callers.
     */
    private val editText: TextInputEditText = TextInputEditText(context)
    var mListener: CustomEditText.CustomEditTextListener? = null

    val text
        get() = editText.text.toString()

    val mEditText: TextInputEditText
        get() = editText

    fun setCursorColor(@ColorInt color: Int) {
        app.util.setCursorColor(editText, color)
    }

    fun setFilters(filters: Array<InputFilter>) {
        editText.filters = filters
    }

    fun setHintRes(@StringRes hintRes: Int) {
        // Sets the layout's floating hint, not the field's own hint.
        this.setHint(hintRes)
    }

    fun setHintTextColor(@ColorRes colorRes: Int) {
        setHintTextColor(ContextCompat.getColorStateList(context, colorRes))
    }

    /**
     * set the ime option for keyboard
     *
     * @param imeAction the ime action
     */
    fun setImeOption(imeAction: Int) {
        editText.imeOptions = imeAction
    }

    /**
     * sets the current input type
     *
     * @param type input type
     */
    fun setInputType(type: Int) {
        editText.inputType = type
    }

    fun setKeyListener(keyListener: DigitsKeyListener) {
        editText.keyListener = keyListener
    }

    /**
     * set the view to single line view with 1 max lines
     */
    fun setSingleLine() {
        editText.setSingleLine()
        // setSingleLine is followed by an explicit max of 1 line.
        editText.maxLines = 1
    }

    /**
     * set the current text of the input
     *
     * @param text string sequence
     */
    fun setText(text: String) {
        editText.setText(text)
    }

    /**
     * set the text color with given color
     *
     * @param color color resource id
     */
    fun setTextColor(@ColorRes color: Int) {
        editText.setTextColor(context.getColorCompat(color))
    }

    /**
     * set the gravity of this layout and center the input text
     *
     * @param gravity one of (right, left, center, fill, start, center_horizontal, center_vertical, end, bottom, top)
     */
    fun setTextGravity(gravity: Int) {
        // Gravity goes to the layout, while the text is always centred whatever gravity is passed.
        setGravity(gravity)
        editText.textAlignment = View.TEXT_ALIGNMENT_CENTER
    }

    /**
     * set the text size of the current input in sp
     *
     * @param newSize the text size for this input
     */
    fun setTextSize(newSize: Float) {
        // The size is taken as sp, so it follows the user's font scale.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, newSize)
    }

    /**
     * set the typeface for this view
     *
     * @param typeface new typeface to be applied for the text
     */
    fun setTextTypeface(typeface: Typeface) {
        editText.typeface = typeface
    }

    init {
        // Clears the default underline background and leaves the field transparent, with text
        // resting at the bottom.
        editText.background = null
        editText.gravity = Gravity.BOTTOM
        editText.setBackgroundColor(Color.TRANSPARENT)
        addView(editText)
    }
}
