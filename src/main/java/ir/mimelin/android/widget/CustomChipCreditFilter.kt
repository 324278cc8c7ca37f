/*
 * Creates a checkable credit-filter chip with its own generated id, a pill-shaped outline and the
 * app's filter colours. Its label can be set through setTitle or chipTitle.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import app.util.applyStyle
import app.util.FontUtils
import app.util.setStartMargin
import com.google.android.material.chip.Chip
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxAsFloat
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.pxFromIntAsFloat
import com.yalantis.ucrop.R as UcropR

class CustomChipCreditFilter(context: Context) : Chip(context) {

    init {
        // A unique generated id per chip lets a ChipGroup track which filter chip is checked.
        id = View.generateViewId()
        chipStrokeWidth = dpToPxAsFloat(0.5f)
        setChipStrokeColorResource(R.color.credit_chip_stroke_color)
        textSize = 12f
        isCheckable = true
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        checkedIcon = null
        typeface = FontUtils.getMediumFont(context)
        applyStyle(UcropR.style.Widget_MaterialComponents_Chip_Entry)
        setChipCornerRadiusResource(R.dimen.text_field_box_background_corner_radius)
        // Runs after the resource radius above, so this 32dp value, converted using screen
        // density, is the one that takes effect.
        chipCornerRadius = 32 * resources.displayMetrics.density
        setStartMargin(dpToPxCeilInt(10))
        chipStartPadding = pxFromIntAsFloat(8)

        // text.color
        setTextColor(ContextCompat.getColorStateList(context, R.color.custom_chip_credit_filter_text_color))
        // background
        chipBackgroundColor =
            ContextCompat.getColorStateList(context, R.color.custom_chip_credit_filter_background)

    }
    /**
     * Assigns the text through the chipTitle setter and then sets it again directly, so both paths
     * end with the same label.
     */
    fun setTitle(title: String) {
        this.chipTitle = title
        text = title
    }

    /**
     * Reads the chip text directly. Setting null is ignored, and the current text is kept.
     */
    var chipTitle: String?
        get() = text.toString()
        set(value) {
            if (value != null) {
                text = value
            }
        }
    var chipId: Int = 0
}
