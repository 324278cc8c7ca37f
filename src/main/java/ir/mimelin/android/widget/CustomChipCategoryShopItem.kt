/*
 * Makes a checkable shop-subcategory chip that follows the app's chip colours and shows a close
 * icon only while checked. Assigning subCategory copies its title into the chip text.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import app.shop.model.SubCategory
import app.util.applyStyle
import app.util.FontUtils
import app.util.setStartMargin
import com.google.android.material.chip.Chip
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxAsFloat
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.pxFromIntAsFloat
import com.yalantis.ucrop.R as UcropR

class CustomChipCategoryShopItem(context: Context) : Chip(context) {
    /**
     * A null assignment stores null but leaves the current text unchanged.
     */
    var subCategory: SubCategory? = null
        set(value) {
            field = value
            value?.let {
                text = value.title
            }
        }

    init {

        chipStrokeWidth = dpToPxAsFloat(0.5f)
        textSize = 12f
        isCheckable = true
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        checkedIcon = null
        typeface = FontUtils.getRegularFont(context)
        applyStyle(UcropR.style.Widget_MaterialComponents_Chip_Entry)
        setCloseIconTintResource(2131099800)
        setChipCornerRadiusResource(R.dimen.text_field_box_background_corner_radius)
        setStartMargin(dpToPxCeilInt(10))
        chipStartPadding = pxFromIntAsFloat(8)
        // Initial label, replaced once a non-null subCategory is assigned.
        text  = "کاستوم چیپ"

        // text.color
        setTextColor(ContextCompat.getColorStateList(context, R.color.custom_chip_category_theme_text_color))
        // chip.stroke.color
        chipStrokeColor =
            ContextCompat.getColorStateList(context, R.color.custom_chip_category_theme_stroke_color)
        // shopbackg
        chipBackgroundColor =
            ContextCompat.getColorStateList(context, R.color.custom_chip_category_theme_background)

        setOnCheckedChangeListener { _, isChecked ->
            isCloseIconVisible = isChecked
        }
        isCloseIconVisible = isChecked

    }
}
