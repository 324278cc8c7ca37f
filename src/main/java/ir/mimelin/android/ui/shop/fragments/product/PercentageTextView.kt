/*
 * A small pill-shaped label fixed at construction: bold 10sp text in translucent black, centred on
 * a faint green fill with a green outline.
 */
package ir.mimelin.android.ui.shop.fragments.product

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.util.FontUtils
import app.util.getDividerHeight
import app.views.centerText
import splitties.dimensions.dip

@SuppressLint("ViewConstructor")
class PercentageTextView(context: Context, text: String) : AppCompatTextView(context) {

    init {
        setTextColor(Color.parseColor("#99000000"))
        // Sized in sp, so it follows the user's font-scale setting.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        typeface = FontUtils.getBoldFont(context)
        this.text = text
        centerText()
        gravity = Gravity.CENTER
        background = GradientDrawable().apply {
            // The outline width reuses the divider height, so the border matches divider lines.
            setStroke(context.getDividerHeight(), Color.parseColor("#12CC80"))
            // Same RGB as the stroke, with a low alpha prefix for a faint fill.
            setColor(Color.parseColor("#1A12CC80"))
            cornerRadius = dip(16f)
        }
    }
}
