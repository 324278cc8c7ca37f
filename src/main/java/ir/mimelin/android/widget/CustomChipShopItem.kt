/*
 * Builds a checkable Material chip styled entirely in code, with a shop icon, a 2-unit outline,
 * outline and fill colors from resources, rounded corners, padding and fixed placeholder text. It
 * takes only a Context, so it is created from code rather than inflated from XML.
 */
package ir.mimelin.android.widget

import android.content.Context
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.chip.Chip
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.pxFromIntAsFloat
import app.util.setPaddingPx
import app.util.setTintColor

class CustomChipShopItem(context: Context) : Chip(context) {
    init {
        chipIcon = AppCompatResources.getDrawable(context, R.drawable.ic_filter_shop)
        chipStrokeWidth = 2.pxFromIntAsFloat
        setChipStrokeColorResource(R.color.chip_outline_color)
        isCheckable = true
        setTintColor(R.color.dustyGray)
        setChipBackgroundColorResource(R.color.chip_fill_color)
        setChipCornerRadiusResource(R.dimen.chip_corner_radius)
        setPaddingPx(10.dpToPxCeilInt)
        chipStartPadding = 8.pxFromIntAsFloat
        text = "کاستوم چیپ"
    }
}
