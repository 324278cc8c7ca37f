/*
 * Describes one bottom-sheet menu entry by resource ids and an item id, with value equality over
 * all five ints. Both colors default to one color resource, and the icon, title and id default to
 * 0.
 */
package app.bottomsheet

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ir.mimelin.android.R

class MenuBottomSheetModel(
    @ColorRes
    var iconColorRes: Int = R.color.bb_darkBackgroundColor,
    @ColorRes
    var textColorRes: Int = R.color.bb_darkBackgroundColor,
    @DrawableRes
    var iconRes: Int = 0,
    @StringRes
    var titleRes: Int = 0,
    var itemId: Int = 0
) {


    /**
     * Compares the five ints in declaration order and stops at the first mismatch.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is MenuBottomSheetModel) return false

        val that: MenuBottomSheetModel? = o as MenuBottomSheetModel?
        if (iconColorRes != that!!.iconColorRes) return false
        if (textColorRes != that.textColorRes) return false
        if (iconRes != that.iconRes) return false
        if (titleRes != that.titleRes) return false
        return itemId == that.itemId
    }

    override fun hashCode(): Int {
        // With iconColorRes 1, textColorRes 2, iconRes 0, titleRes 0 and itemId 3, the steps give
        // 1, 33, 1023, 31713 and then 983106.
        var result: Int = iconColorRes
        result = 31 * result + textColorRes
        result = 31 * result + iconRes
        result = 31 * result + titleRes
        result = 31 * result + itemId
        return result
    }

    override fun toString(): String {
        // Labels carry an m prefix that the property names lack.
        return "MenuBottomSheetModel(" +
                "mIconColorRes=" + iconColorRes +
                ", mTextColorRes=" + textColorRes +
                ", mIconRes=" + iconRes +
                ", mTitleRes=" + titleRes +
                ", mItemId=" + itemId +
                ")"
    }
}
