/*
 * Lays out a horizontal row with a label that fills the free width and a bold count that wraps its
 * text at the end. The label is read and written through value. The count is set separately by
 * setTitleValue and starts at "0".
 */
package ir.mimelin.android.widget

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.util.FontUtils
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat

/**
 * One line of a stats card: a label and, across from it, a count of people.
 */
class IncomeItemRow(context: Context) : LinearLayout(context) {

    private val labelView = TextView(context).apply {
        typeface = FontUtils.getRegularFont(context)
        textSize = 14f
        setTextColor(context.getColorCompat(R.color.color_txt_secondary_text))
    }
    private val countView = TextView(context).apply {
        typeface = FontUtils.getBoldFont(context)
        textSize = 14f
        setTextColor(context.getColorCompat(R.color.textColorPrimary))
        text = "0"
    }

    /** The label of the row. */
    var value: String
        get() = labelView.text.toString()
        set(value) {
            labelView.text = value
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(16.dpToPxCeilInt(), 8.dpToPxCeilInt(), 16.dpToPxCeilInt(), 8.dpToPxCeilInt())
        // Zero width with weight 1 gives the label all the space the count leaves, which pushes
        // the count to the far end.
        addView(labelView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(countView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTitleValue(count: Long) {
        // Writes the count, not the label, as plain digits; for example 1200 shows as "1200", with
        // no grouping.
        countView.text = count.toString()
    }
}
