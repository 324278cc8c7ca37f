/*
 * Collects a two-digit year and a two-digit month in two equal-width fields, with an error message
 * line below them. The year field's own watcher calls onCompleteListener once two digits are
 * entered. MonthTextWatcher validates the month field and writes to messageView and the background
 * tint. getText and setText treat the value as year followed by month, for example "0312".
 */
package ir.mimelin.android.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ir.mimelin.android.R
import app.ui.inquiry.LayoutParamsHelper
import app.util.FontUtils
import app.util.getStringRes
import splitties.views.textColor

class ExpireDateEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Invoked from the year watcher each time the year text reaches exactly two characters.
     */
    var onCompleteListener: Function0<Unit>? = null

    /**
     * Internal so MonthTextWatcher can move focus between the fields.
     */
    internal val yearEditText = CustomEditText(context)

    internal val monthEditText = CustomEditText(context)

    /**
     * Filled and cleared by MonthTextWatcher, which shows an error when the month is invalid.
     */
    val messageView =
        TextView(context).apply {
            textColor = ContextCompat.getColor(
                context,
                R.color.colorError
            )
            this.typeface = FontUtils.getRegularFont(context)
            textSize = 12f

        }


    init {
        orientation = VERTICAL
        yearEditText.let {
            it.maxLength = 2
            it.hint = yearEditText.getStringRes(com.pelvolor.mpg.core.R.string.year)
            it.inputType = InputType.TYPE_CLASS_NUMBER

            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // This fires only when the length is exactly 2. Deleting down to one digit and
                    // typing again fires it a second time.
                    if (s?.length == 2) {
                        onCompleteListener?.invoke()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }
            })
        }

        monthEditText.let {
            it.maxLength = 2
            it.hint = monthEditText.getStringRes(com.pelvolor.mpg.core.R.string.month)
            it.inputType = InputType.TYPE_CLASS_NUMBER
            it.title = monthEditText.getStringRes(R.string.month_description)
            // The watcher gets this container, so it can tint it, write to messageView and move
            // focus to the year field.
            it.addTextChangedListener(MonthTextWatcher(context, this))
        }

        val container = LinearLayout(context).apply {
            orientation = HORIZONTAL
            // Children are added in order: the year field, a 20-unit spacer, then the month field.
            // Both fields take weight 1, so they split the remaining width evenly.
            addView(
                yearEditText,
                LayoutParamsHelper.linearWeightParams(
                    0,
                    LayoutParamsHelper.wrapContent,
                    1f
                )
            )
            addView(View(context), LayoutParamsHelper.linearParams(20, LayoutParamsHelper.matchParent))
            addView(
                monthEditText,
                LayoutParamsHelper.linearWeightParams(
                    0,
                    LayoutParamsHelper.wrapContent,
                    1f
                )
            )
        }
        addView(
            container,
            LayoutParamsHelper.linearParams(
                LayoutParamsHelper.matchParent,
                LayoutParamsHelper.wrapContent
            )
        )

        // The message is kept to its own width and aligned to the right under the fields.
        addView(
            messageView,
            LayoutParamsHelper.linearGravityParams(
                LayoutParamsHelper.wrapContent,
                LayoutParamsHelper.wrapContent,
                Gravity.RIGHT
            )
        )
    }

    fun focusMonth() {
        monthEditText.requestFocus()
    }

    /**
     * The result is the year text followed by the month text, for example "03" and "12" give
     * "0312".
     */
    fun getText(): String {
        return yearEditText.text.toString() + monthEditText.text.toString()
    }

    /**
     * The first two characters go to the year field and the rest to the month field, so "0312"
     * sets "03" and "12". Text shorter than two characters throws inside the try, and both fields
     * stay as they were.
     */
    fun setText(text: String) {
        try {
            yearEditText.setText(text.substring(0, 2))
            monthEditText.setText(text.substring(2))
        } catch (e: Exception) {
        }
    }

    /**
     * Only clicking and focusing are turned off. The current text stays in both fields.
     */
    fun disableInput() {
        monthEditText.isClickable = false
        monthEditText.isFocusable = false
        yearEditText.isClickable = false
        yearEditText.isFocusable = false
    }
}
