package app.bottomsheet

import android.text.SpannableStringBuilder
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ir.mimelin.android.R

class ListItemModel(
    @ColorRes // set a icon color If you want
    var iconColorRes: Int? = null,
    @DrawableRes
    var rightIconRes: Int? = null,//right icon resource
    var rightIconUrl: String = "",
    @DrawableRes
    var leftIconRes: Int? = R.drawable.ic_arrow_back,//left icon resource
    @ColorInt
    var leftIconColor: Int? = null,//left icon color
    @StringRes
    var titleRes: Int? = null,// title string resource id
    var title: String? = null,
    @ColorInt
    var titleColor: Int? = null,//title text color
    var titleFont: Int = R.font.inter_semibold,//title Font res id
    var subTitle: String? = null,// sub title text
    var subTitleFontRes: Int? = null,//subtitle font res id
    var subTitleColor: Int? = null,//subtitle text color
    var leftText: String? = null,
    @ColorRes
    var leftTextColor: Int? = null,//left text color
    @ColorRes
    var backgroundItem: Int? = null,//item background color
    var isCheckedRightRadio: Boolean? = null,//default null , set true if you need a right radio button checked, set false if you need a right radio button not be checked
    var leftSpannable: SpannableStringBuilder? = null,//to left textView set a SpannableStringBuilder (left item should be a text)
    var rightItemType: Int = 2,//right item type (icon radio , ...)
    var leftItemType: Int = 1,//left item type (back , text, ...)
    var leftIconIsClickable: Boolean = true,//can left icon click if not set false
    var textItemType: Int = 1,//if we want to set title to a text item , this option will set title text style
    var itemType: Int = 1,// title arrangement single line, multi line, etc
    var isSingleLineTitle: Boolean = false,//if title size is more than a line, for instance : more than two words , if this ,"make a single line title" is true then it consider like this : Make_a_single_line_...
    var isSingleLineSubTitle: Boolean = false,//make subtitle a single line
    var tabIndex: Int = 0,//active tab index
    var activityTitleRes: Int = 0,//set a toolbar title for item click
    var activityTitle: String = "",//set a toolbar title for item click
    var itemRecyclerViewType: Int = 0,//this property ist'nt required
    var key: String = "",
    // The display options below are not part of equals, hashCode or toString.
    @ColorInt
    var iconTint: Int? = null,//right icon color, applied after iconColorRes
    @ColorRes
    var rightIconColorRes: Int? = null,//right icon color when iconColorRes is null or 0
    @ColorRes
    var titleColorResId: Int? = null,//title color as a resource id
    var titleMaxLines: Int? = null,
    var subTitleMaxLines: Int? = null,
    var showSubTitle: Boolean = false,//true shows the subtitle row, as itemType 2 does
    var titleGravity: Int = 0,
    var subTitleGravity: Int = 0,
    var subTitleStyle: Int = 0,
    var iconSize: Int = 0,
    var iconShape: Int = 0,
    var iconStyle: Int = 0
) {


    // Two items are equal only when all 29 fields match. This includes key, tabIndex and the
    // toolbar title fields, so items showing the same text can still differ.
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is ListItemModel) return false

        val listItemModel = o as ListItemModel?

        if (if (iconColorRes != null) iconColorRes != listItemModel!!.iconColorRes else listItemModel!!.iconColorRes != null) return false
        if (if (rightIconRes != null) rightIconRes != listItemModel.rightIconRes else listItemModel.rightIconRes != null) return false
        if (rightIconUrl != listItemModel.rightIconUrl) return false
        if (if (leftIconRes != null) leftIconRes != listItemModel.leftIconRes else listItemModel.leftIconRes != null) return false
        if (if (leftIconColor != null) leftIconColor != listItemModel.leftIconColor else listItemModel.leftIconColor != null) return false
        if (if (titleRes != null) titleRes != listItemModel.titleRes else listItemModel.titleRes != null) return false
        if (if (title != null) title != listItemModel.title else listItemModel.title != null) return false
        if (if (titleColor != null) titleColor != listItemModel.titleColor else listItemModel.titleColor != null) return false
        if (titleFont != listItemModel.titleFont) return false
        if (if (subTitle != null) subTitle != listItemModel.subTitle else listItemModel.subTitle != null) return false
        if (if (subTitleFontRes != null) subTitleFontRes != listItemModel.subTitleFontRes else listItemModel.subTitleFontRes != null) return false
        if (if (subTitleColor != null) subTitleColor != listItemModel.subTitleColor else listItemModel.subTitleColor != null) return false
        if (if (leftText != null) leftText != listItemModel.leftText else listItemModel.leftText != null) return false
        if (if (leftTextColor != null) leftTextColor != listItemModel.leftTextColor else listItemModel.leftTextColor != null) return false
        if (if (backgroundItem != null) backgroundItem != listItemModel.backgroundItem else listItemModel.backgroundItem != null) return false
        // null, true and false are three separate states: null never equals false.
        if (if (isCheckedRightRadio != null) isCheckedRightRadio != listItemModel.isCheckedRightRadio else listItemModel.isCheckedRightRadio != null) return false
        // The spannable is compared through its own equals, not by reference.
        if (if (leftSpannable != null) leftSpannable != listItemModel.leftSpannable else listItemModel.leftSpannable != null) return false
        if (rightItemType != listItemModel.rightItemType) return false
        if (leftItemType != listItemModel.leftItemType) return false
        if (leftIconIsClickable != listItemModel.leftIconIsClickable) return false
        if (textItemType != listItemModel.textItemType) return false
        if (itemType != listItemModel.itemType) return false
        if (isSingleLineTitle != listItemModel.isSingleLineTitle) return false
        // The remaining six fields are checked in one chain; && stops at the first mismatch, so
        // the result matches checking each field on its own line.
        return if (isSingleLineSubTitle != listItemModel.isSingleLineSubTitle) false else tabIndex == listItemModel.tabIndex && (activityTitleRes == listItemModel.activityTitleRes && ((if (activityTitle != null) activityTitle == listItemModel.activityTitle else listItemModel.activityTitle == null) && itemRecyclerViewType == listItemModel.itemRecyclerViewType && if (key != null) key == listItemModel.key else listItemModel.key == null))
    }

    // Uses the same 29 fields as equals, in the same order, so equal items hash alike. Each step
    // is result = 31 * result + field, with 0 for null and 1 or 0 for a plain flag. For example,
    // iconColorRes null and rightIconRes 5 give 31 * 0 + 5 = 5 after two steps. Overflow wraps
    // without error.
    override fun hashCode(): Int {
        var result = if (iconColorRes != null) iconColorRes.hashCode() else 0
        result = 31 * result + if (rightIconRes != null) rightIconRes.hashCode() else 0
        result = 31 * result + if (rightIconUrl != null) rightIconUrl.hashCode() else 0
        result = 31 * result + if (leftIconRes != null) leftIconRes.hashCode() else 0
        result = 31 * result + if (leftIconColor != null) leftIconColor.hashCode() else 0
        result = 31 * result + if (titleRes != null) titleRes.hashCode() else 0
        result = 31 * result + if (title != null) title.hashCode() else 0
        result = 31 * result + if (titleColor != null) titleColor.hashCode() else 0
        // A non-null Int is added directly, because an Int's hash is its own value.
        result = 31 * result + titleFont
        result = 31 * result + if (subTitle != null) subTitle.hashCode() else 0
        result = 31 * result + if (subTitleFontRes != null) subTitleFontRes.hashCode() else 0
        result = 31 * result + if (subTitleColor != null) subTitleColor.hashCode() else 0
        result = 31 * result + if (leftText != null) leftText.hashCode() else 0
        result = 31 * result + if (leftTextColor != null) leftTextColor.hashCode() else 0
        result = 31 * result + if (backgroundItem != null) backgroundItem.hashCode() else 0
        // A Boolean hash is 1231 for true and 1237 for false, and null adds 0, so the three states
        // usually lead to different results.
        result = 31 * result + if (isCheckedRightRadio != null) isCheckedRightRadio.hashCode() else 0
        result = 31 * result + if (leftSpannable != null) leftSpannable.hashCode() else 0
        result = 31 * result + rightItemType
        result = 31 * result + leftItemType
        result = 31 * result + if (leftIconIsClickable) 1 else 0
        result = 31 * result + textItemType
        result = 31 * result + itemType
        result = 31 * result + if (isSingleLineTitle) 1 else 0
        result = 31 * result + if (isSingleLineSubTitle) 1 else 0
        result = 31 * result + tabIndex
        result = 31 * result + activityTitleRes
        result = 31 * result + if (activityTitle != null) activityTitle.hashCode() else 0
        result = 31 * result + itemRecyclerViewType
        result = 31 * result + if (key != null) key.hashCode() else 0
        return result
    }

    override fun toString(): String {
        // Most labels use m-prefixed names instead of the property names, so log searches need
        // those spellings.
        return "ListItemModel(mIconColorRes=" + iconColorRes +
                ", mRightIconRes=" + rightIconRes +
                ", mRightIconUrl=" + rightIconUrl +
                ", mLeftIconRes=" + leftIconRes +
                ", mLeftIconColor=" + leftIconColor +
                ", mTitleRes=" + titleRes +
                ", mTitle=" + title +
                ", mTitleColor=" + titleColor +
                ", mTitleFont=" + titleFont +
                ", mSubTitle=" + subTitle +
                ", mSubTitleFontRes=" + subTitleFontRes +
                ", mSubTitleColor=" + subTitleColor +
                ", mLeftText=" + leftText +
                ", mLeftTextColor=" + leftTextColor +
                ", mbackgroundItem=" + backgroundItem +
                ", isCheckedRightRadio=" + isCheckedRightRadio +
                ", mLeftSpannable=" + leftSpannable +
                ", mRightItemType=" + rightItemType +
                ", mLeftItemType=" + leftItemType +
                ", mLeftIconIsClickable=" + leftIconIsClickable +
                ", mTextItemType=" + textItemType +
                ", mItemType=" + itemType +
                ", isSingleLineTitle=" + isSingleLineTitle +
                ", isSingleLineSubTitle=" + isSingleLineSubTitle +
                ", mTabIndex=" + tabIndex +
                ", mActivityTitleRes=" + activityTitleRes +
                ", mActivityTitle=" + activityTitle +
                ", mItemRecyclerViewType=" + itemRecyclerViewType +
                ", mKey=" + key +
                ")"
    }
}
