/*
 * A LinearLayout that wraps an EditText, forwards setters to it, and draws a title string itself.
 * onDraw paints the title in titleRect, a band 24 units high across the top with an 8-unit inset
 * on each side, which onSizeChanged and setTitle keep in step with the width. The title is drawn
 * only when it is non-empty and titlePaint's alignment is LEFT or RIGHT. The lateinit members must
 * be assigned before any setter, size change or draw uses them.
 */
package ir.mimelin.android.widget

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.widget.EditText
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.pxFromIntAsFloat

@SuppressLint("ViewConstructor")
class HSEditText protected constructor() : LinearLayout(null) {
    //region properties
    private var title: String = ""
    private lateinit var titleRect: RectF
    private lateinit var titlePaint: Paint
    private lateinit var textBounds: Rect
    private lateinit var editText: EditText

    /**
     * Returns a copy of the current text as a String.
     */
    val text
        get() = editText.text.toString()
    //endregion

    //region Overrides

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // An empty title draws nothing; with CENTER alignment neither branch below runs, so
        // nothing is drawn either.
        if (title == "") return
        if (titlePaint.textAlign == Paint.Align.RIGHT) {
            titlePaint.getTextBounds(title, 0, title.length, textBounds)
            // With RIGHT alignment the x point is where the text ends, so the title lines up with
            // titleRect's right edge; subtracting exactCenterY of the glyph bounds centers the
            // glyphs on the rect's middle.
            canvas?.drawText(title, titleRect.right, titleRect.centerY() - textBounds.exactCenterY(), titlePaint)
        } else if (titlePaint.textAlign == Paint.Align.LEFT) {
            titlePaint.getTextBounds(title, 0, title.length, textBounds)
            canvas?.drawText(title, titleRect.left, titleRect.centerY() - textBounds.exactCenterY(), titlePaint)
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)
        titleRect.set(pxFromIntAsFloat(8), 0F, width - pxFromIntAsFloat(8), pxFromIntAsFloat(24))
    }
    //endregion

    //region Setters
    fun setError(errorRes: Int) {
        // Shows the message on the EditText and moves focus there so the error is visible.
        editText.error = context.getString(errorRes)
        editText.requestFocus()
    }

    fun setFilters(filters: Array<InputFilter>) {
        // Replaces the whole filter array, including any set by setMaxLength.
        editText.filters = filters
    }

    fun setHint(@StringRes res: Int) {
        editText.setHint(res)
    }

    fun setImeOption(option: Int) {
        editText.imeOptions = option
    }

    fun setInputType(type: Int) {
        editText.inputType = type
    }

    fun setKeyListener(keyListener: DigitsKeyListener) {
        editText.keyListener = keyListener
    }

    fun setMaxLength(maxLength: Int) {
        // Replaces all existing filters with just this length limit, dropping any set by
        // setFilters.
        val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        editText.filters = filters
    }

    fun setMaxLines(maxLines: Int) {
        editText.maxLines = maxLines
    }

    fun setSingleLine() {
        editText.setSingleLine()
    }

    fun setText(text: String) {
        editText.setText(text)
    }

    fun setTextChangeListener(listener: (String) -> Unit) {
        // Each call adds another watcher; earlier listeners keep firing.
        editText.addTextChangedListener(TextChangeWatcher(listener, this))
    }

    fun setTextGravity(gravity: Int) {
        editText.gravity = gravity
    }

    fun setTitle(@StringRes titleRes: Int) {
        title = context.getString(titleRes)
        // Before the first measure measuredWidth is 0; onSizeChanged recomputes the rect from the
        // real width later.
        titleRect.set(pxFromIntAsFloat(8), 0F, measuredWidth - pxFromIntAsFloat(8), pxFromIntAsFloat(24))
        requestLayout()
        invalidate()
    }

    fun setTitleColor(@ColorRes titleColorRes: Int) {
        titlePaint.color = context.getColorCompat(titleColorRes)
        invalidate()
    }

    fun setTitleTextAlign(textAlign: Paint.Align) {
        titlePaint.textAlign = textAlign
    }
    //endregion

    //region Functions
    private class TextChangeWatcher internal constructor(private val listener: (String) -> Unit, private val text: HSEditText) : TextWatcher {
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        /**
         * Passes the full current text after every edit, not only the changed part.
         */
        override fun afterTextChanged(editable: Editable) {
            listener.invoke(text.editText.text.toString())
        }
    }
    //endregion
}
