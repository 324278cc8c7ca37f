/*
 * Holds one bottom-sheet row's texts, icon, color and font ids and display flags as mutable
 * properties with defaults, and gives it value equality over all fourteen of them. equals and
 * hashCode read the same fields, so equal rows hash alike and can serve as set or map keys;
 * toString prints every field. All properties are var, so changing one after a row is stored in a
 * hash set or map changes its hash.
 */
package app.bottomsheet

import android.text.SpannableStringBuilder

/**
 * Every argument has a default, so BottomSheetRowModel() gives empty strings, null ids and all
 * flags false.
 */
class BottomSheetRowModel(
    var title: String? = "",
    var subtitle: String = "",
    var data: String? = "",
    var canCopyData: Boolean = false,
    var canSelectData: Boolean = false,
    var isSpannableTextView: Boolean = false,
    var spannableStringBuilder: SpannableStringBuilder? = null,
    var leftIcon: Int? = null,
    var leftIconUrl: String? = null,
    var dataTextColor: Int? = null,
    var dataFont: Int? = null,
    var isCheckable: Boolean = false,
    var isSubText: Boolean = false,
    var isSuccessState: Boolean = false
) {

    /**
     * Checks identity, then type, then each field in constructor order, returning false at the
     * first difference.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is BottomSheetRowModel) return false

        // The is check above already rules out null, so the that!! below cannot throw.
        val that = o as BottomSheetRowModel?

        if (if (title != null) title != that!!.title else that!!.title != null) return false
        if (if (subtitle != null) subtitle != that.subtitle else that.subtitle != null) return false
        if (if (data != null) data != that.data else that.data != null) return false
        if (canCopyData != that.canCopyData) return false
        if (canSelectData != that.canSelectData) return false
        if (isSpannableTextView != that.isSpannableTextView) return false
        // != calls the builder's own equals, so the result depends on how that class compares its
        // contents.
        if (if (spannableStringBuilder != null) spannableStringBuilder != that.spannableStringBuilder else that.spannableStringBuilder != null) return false
        if (if (leftIcon != null) leftIcon != that.leftIcon else that.leftIcon != null) return false
        if (if (leftIconUrl != null) leftIconUrl != that.leftIconUrl else that.leftIconUrl != null) return false
        if (if (dataTextColor != null) dataTextColor != that.dataTextColor else that.dataTextColor != null) return false
        if (if (dataFont != null) dataFont != that.dataFont else that.dataFont != null) return false
        if (isCheckable != that.isCheckable) return false
        if (isSubText != that.isSubText) return false
        // Reached only when all earlier fields match, so this last flag decides the result.
        return isSuccessState == that.isSuccessState
    }

    /**
     * Uses the same fourteen fields as equals, so equal rows give equal hashes. Each step is result
     * = 31 * result + field, with 0 for null and 1 or 0 for a flag; overflow wraps without error.
     */
    override fun hashCode(): Int {
        var result = if (title != null) title.hashCode() else 0
        result = 31 * result + if (subtitle != null) subtitle.hashCode() else 0
        result = 31 * result + if (data != null) data.hashCode() else 0
        result = 31 * result + if (canCopyData) 1 else 0
        result = 31 * result + if (canSelectData) 1 else 0
        result = 31 * result + if (isSpannableTextView) 1 else 0
        result = 31 * result + if (spannableStringBuilder != null) spannableStringBuilder.hashCode() else 0
        result = 31 * result + if (leftIcon != null) leftIcon.hashCode() else 0
        result = 31 * result + if (leftIconUrl != null) leftIconUrl.hashCode() else 0
        result = 31 * result + if (dataTextColor != null) dataTextColor.hashCode() else 0
        result = 31 * result + if (dataFont != null) dataFont.hashCode() else 0
        result = 31 * result + if (isCheckable) 1 else 0
        result = 31 * result + if (isSubText) 1 else 0
        result = 31 * result + if (isSuccessState) 1 else 0
        return result
    }

    override fun toString(): String {
        // The output begins with "BottomSheetRowDataModel(" and lists the fields in constructor
        // order; the builder prints through its own toString.
        return "BottomSheetRowDataModel(title=$title, " +
                "subtitle=$subtitle, " +
                "data=$data, " +
                "canCopyData=$canCopyData, " +
                "canSelectData=$canSelectData, " +
                "isSpannableTextView=$isSpannableTextView, " +
                "spannableStringBuilder=$spannableStringBuilder, " +
                "leftIcon=$leftIcon, " +
                "leftIconUrl=$leftIconUrl, " +
                "dataTextColor=$dataTextColor, " +
                "dataFont=$dataFont, " +
                "isCheckable=$isCheckable, " +
                "isSubText=$isSubText, " +
                "isSuccessState=$isSuccessState)"
    }

}
