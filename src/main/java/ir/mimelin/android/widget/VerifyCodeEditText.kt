/*
 * Shows a row of single-digit input cells for a numeric code, each with a colored underline that
 * follows its focus. Typing moves focus forward, deleting moves it back, and filling the last cell
 * fires the completion callback. The focus listeners, the FocusAdvanceWatcher instances and
 * onCellKey all read the shared editTexts, indicators and codeLength state. Both lists are filled
 * in the same loop, so position i in each belongs to the same cell.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import app.ui.inquiry.LayoutParamsHelper
import app.util.FontUtils
import app.util.logInfo
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat

class VerifyCodeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * One EditText per code digit, in left-to-right order; indices here match indices in
     * indicators.
     */
    private val editTexts = mutableListOf<EditText>()
    private val indicators = mutableListOf<ImageView>()
    /**
     * Read once from the styleable attributes in init and fixed afterwards; every index bound
     * check compares against codeLength - 1.
     */
    private val codeLength: Int
    private var completeListener: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
        val a = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeEditText, defStyleAttr, 0)
        // Attribute index 0 of the VerifyCodeEditText styleable; with no value set, the row gets 4
        // cells.
        codeLength = a.getInt(0, 4)
        a.recycle()

        for (i in 0 until codeLength) {
            editTexts.add(EditText(context))
        }

        editTexts.forEachIndexed { index, editText ->
            with(editText) {
                inputType = InputType.TYPE_CLASS_NUMBER
                // Caps each cell at one character, so a cell's text length is only ever 0 or 1,
                // which the watcher and key logic rely on.
                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
                setPadding(8.dpToPxCeilInt(), 0, 8.dpToPxCeilInt(), 0)
                gravity = Gravity.CENTER
                background = null
                typeface = FontUtils.getRegularFont(context)
                // The view argument is passed along but only index and hasFocus decide the color.
                setOnFocusChangeListener { view, hasFocus ->
                    updateIndicatorColor(this@VerifyCodeEditText, index, context, view, hasFocus)
                }
                addTextChangedListener(FocusAdvanceWatcher(index, this@VerifyCodeEditText))
                setOnKeyListener { v, keyCode, event ->
                    onCellKey(
                        editText,
                        index,
                        this@VerifyCodeEditText,
                        v,
                        keyCode,
                        event
                    )
                }

                // Each cell is a vertical stack: the EditText takes the remaining height (height
                // 0, weight 1) and the indicator line sits below it.
                val indicatorSplitContainer = LinearLayout(context)
                with(indicatorSplitContainer) {
                    orientation = VERTICAL
                    val indicator = ImageView(context)
                    // Same color resource that updateIndicatorColor uses for the unfocused state,
                    // so cells start looking unfocused.
                    indicator.setBackgroundColor(context.getColorCompat(2131100065))
                    indicators.add(indicator)
                    addView(
                        editText,
                        LayoutParamsHelper.linearWeightGravityParams(
                            width = LayoutParamsHelper.matchParent,
                            height = 0,
                            weight = 1.0f,
                            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                        )
                    )
                    addView(
                        indicator,
                        LayoutParamsHelper.linearParamsWithMargins(
                            LayoutParamsHelper.matchParent.toFloat(),
                            1.5f,
                            8,
                            4,
                            8
                        )
                    )
                }
                // Width 0 with weight 1 gives every cell an equal share of the row, e.g. a 400 px
                // row with 4 cells gives each 100 px.
                addView(
                    indicatorSplitContainer,
                    LayoutParamsHelper.linearWeightGravityParams(
                        width = 0,
                        height = LayoutParamsHelper.wrapContent,
                        weight = 1.0f,
                        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    )
                )
            }
        }
        // Focus landing on the container itself is passed on to the first cell.
        setOnFocusChangeListener { view, hasFocus ->
            editTexts[0].requestFocus()
        }
    }

    private fun updateIndicatorColor(codeView: VerifyCodeEditText, index: Int, context: Context, view: View, hasFocus: Boolean) {
        codeView.indicators[index].setBackgroundColor(context.getColorCompat(if (hasFocus) 2131100064 else 2131100065))
    }

    /**
     * Returning false lets the EditText still handle the key itself, so a DEL on a filled cell
     * deletes its own digit normally.
     */
    private fun onCellKey(editText: EditText, index: Int, codeView: VerifyCodeEditText, v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {

                KeyEvent.KEYCODE_DEL -> {
                    // DEL on an already empty cell clears the cell before it and moves there; the
                    // first cell has no predecessor.
                    if (editText.text.isEmpty() && index != 0) {
                        // Clearing this cell runs its FocusAdvanceWatcher, which may move focus
                        // back one more step, so requestFocus comes afterwards to leave focus on
                        // the cleared cell.
                        codeView.editTexts[index - 1].setText("")
                        codeView.editTexts[index - 1].requestFocus()
                    }
                }

                else -> {
                    // A key pressed in a full cell, other than the last, is forwarded to the next
                    // cell as that cell's own key press, so typing continues there.
                    if (editText.text.length == 1 && index != codeView.codeLength - 1) {
                        codeView.editTexts[index + 1].onKeyDown(keyCode, event)
                        codeView.editTexts[index + 1].requestFocus()
                        try {
                            codeView.editTexts[index + 1].setSelection(1)
                        } catch (e: Exception) {
                            // The next cell may still be empty
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Empty cells add nothing, so the result can be shorter than codeLength, e.g. cells "1", "",
     * "3", "4" give "134".
     */
    fun getText(): String {
        return editTexts.joinToString("") {
            it.text.trim()
        }
    }

    fun setOnCompleteListener(onCompleteListener: () -> Unit) {
        completeListener = onCompleteListener
    }

    /**
     * Attached to the cell at index; it drives automatic focus movement after each edit.
     */
    class FocusAdvanceWatcher(
        private val index: Int,
        private val codeView: VerifyCodeEditText
    ) : TextWatcher {

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            logInfo("")
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            logInfo("")
        }

        override fun afterTextChanged(editable: Editable?) {
            // A digit was entered: advance to the next cell, or on the last cell report completion
            // and drop focus.
            if (editable?.length == 1) {
                if (index != codeView.codeLength - 1) {
                    codeView.editTexts[index + 1].requestFocus()
                } else {
                    codeView.completeListener?.invoke()
                    codeView.editTexts[index].clearFocus()
                }
            }
            // The cell became empty: step back to the previous cell and put the caret after its
            // digit; setSelection(1) throws when that cell is empty too, which the catch absorbs.
            if (editable?.isEmpty() == true && index != 0) {
                codeView.editTexts[index - 1].requestFocus()
                try {
                    codeView.editTexts[index - 1].setSelection(1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
