/*
 * Shows a text that is cut to a length limit shared by all instances, followed by a clickable "see
 * more" label that switches to the full text with a "see less" label. Every setter stores its
 * value and then calls updateText. updateText removes newlines, builds the marked text, turns the
 * marked label into a clickable span and sets it as the view's text. Tapping the span flips the
 * expanded flag and rebuilds the text. The onExpand callback fires after each rebuild and also on
 * every draw.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Canvas
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import ir.mimelin.android.R
import ir.mimelin.android.utils.getColorCompat
import app.util.FontUtils
import app.util.resolveColor

class MyExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? =
        null, defStyleAttr: Int = 0
) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Receives the current expanded flag. It can fire many times with the same value, because
     * onDraw calls it on every frame.
     */
    var onExpand: ((Boolean) -> Unit)? = null
    private var mainText = ""
    private var displayText = ""
    private var expanded = false
    /**
     * -1 means the attribute was not given, and then the view's own gravity is left alone.
     */
    private val gravity: Int
    private var textColorRes = R.color.colorBlackText
    /**
     * Resource string placed on both sides of the toggle label. Its first and last positions in
     * the built text bound the clickable range.
     */
    private var toggleText: String
    /**
     * Both stay -1 when the text fits within maxLength, because no marker is added.
     */
    private var clickStart = 0
    private var clickEnd = 0

    @ColorInt
    private var highlightColor = 0


    init {

        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.MyExpandableTextView, defStyleAttr, 0
        )
        setTypeface(FontUtils.getRegularFont(context))

        mainText = array.getString(R.styleable.MyExpandableTextView_text) ?: ""
        highlightColor = array.getColor(
            R.styleable.MyExpandableTextView_toggleColor,
            context.getColorCompat(R.color.colorAccent)
        )
        gravity = array.getInt(R.styleable.MyExpandableTextView_gravity, -1)

        // ClickableSpan.onClick only receives taps when a LinkMovementMethod is set.
        movementMethod = LinkMovementMethod.getInstance()
        // This calls TextView's own setHighlightColor for the press highlight. It is not the
        // private highlightColor field that colors the toggle label.
        setHighlightColor(context.getColorCompat(R.color.colorAccent))
        toggleText = resources.getString(R.string.toggle_marker)

        // Every attribute is read before recycling, because the TypedArray must not be used
        // afterwards.
        array.recycle()

        updateText()
    }




    interface OnSpanClickListener{

    }


    private fun updateText() {
        // An empty text returns before anything is set, so the previous text stays shown and
        // onExpand is not called.
        if (mainText == "") return
        // Writing the joined text back means the length check and the substring both work on the
        // text without newlines.
        mainText = mainText.replace(Regex("\n"), "")
        // The toggle label is wrapped in markers that delimit the clickable range
        displayText = if (mainText.length > maxLength) {
            if (expanded) {
                mainText + String.format(
                    "%s%s%s",
                    toggleText,
                    resources.getString(R.string.see_less),
                    toggleText
                )
            } else {
                // With maxLength 70 and a 100-character text, characters 0 to 69 are kept and the
                // see_more label is added, wrapped in markers.
                mainText.substring(0, maxLength) + String.format(
                    "%s%s%s",
                    toggleText,
                    resources.getString(R.string.see_more),
                    toggleText
                )
            }
        } else {
            // No markers are added here, so both indexOf calls below return -1.
            mainText
        }
        // The indices are taken on the marked text before each marker is replaced by a single
        // space.
        clickStart = displayText.indexOf(toggleText)
        clickEnd = displayText.lastIndexOf(toggleText)
        displayText = displayText.replace(toggleText, " ")
        val spannable = Spannable.Factory.getInstance().newSpannable(displayText
        )

        // The span is skipped when no marker was found, so short texts stay plain.
        if (clickStart != -1)

            spannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Flipping the flag and rebuilding installs a new span and label, and also
                        // calls onExpand.
                        expanded = !expanded
                        updateText()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Styles only the label range: no underline, highlightColor, and the bold
                        // font.
                        ds.isUnderlineText = false
                        ds.color = highlightColor
                        ds.typeface = FontUtils.getBoldFont(context)
                    }
                },
                clickStart,
                clickEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        // The color comes from textColorRes on every rebuild, so a color set through
        // setTextViewColor survives toggling.
        setTextColor(context.getColorCompat(textColorRes))

        setText(spannable)
        val currentGravity = gravity
        if (currentGravity != -1) setGravity(currentGravity)

        onExpand?.invoke(expanded)
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        onExpand?.invoke(expanded)
    }

    fun setOnSpanClickListener(onSpanClickListener: OnSpanClickListener) {


}

    fun setHighlightedTextColor(@ColorRes color: Int) {
        // The text is rebuilt because the span reads highlightColor only when it is created and
        // drawn.
        highlightColor = resolveColor(color)
        updateText()
    }

    fun setMainText(mainText: String) {
        this.mainText = mainText
        updateText()
    }

    fun setMaxLength(length: Int) {
        // This writes the shared companion value, so every instance uses the new limit on its next
        // rebuild, but only this view rebuilds now.
        maxLength = length
        updateText()
    }

    fun setTextViewColor(@ColorRes color: Int) {
        // There is no rebuild. The stored resource is reused by later updateText calls, and the
        // font switches to medium.
        textColorRes = color
        typeface = FontUtils.getMediumFont(context)
        setTextColor(context.getColorCompat(color))

    }

    companion object {
        /**
         * Default limit is 70 characters, held once for the whole class.
         */
        var maxLength = 70
    }


}
