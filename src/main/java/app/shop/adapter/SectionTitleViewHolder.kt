/*
 * Binds a section title as an 18 sp, medium-font TextView. It spans the width, is right-aligned,
 * and has a 16f margin passed to LayoutParamsHelper.
 */
package app.shop.adapter

import android.view.Gravity
import android.widget.TextView
import app.shop.adapter.ListItem.SectionTitle
import app.ui.inquiry.LayoutParamsHelper
import app.util.FontUtils

class SectionTitleViewHolder(
    private val textView: TextView
) : ItemViewHolder<SectionTitle>(textView) {

    override fun bind(item: SectionTitle, position: Int) {
        textView.apply {
            textSize = 18f
            typeface = FontUtils.getMediumFont(context)
            text = item.text
            layoutParams = LayoutParamsHelper.frameParamsWithMargin(
                LayoutParamsHelper.MATCH_PARENT,
                LayoutParamsHelper.WRAP_CONTENT,
                Gravity.RIGHT,
                16f
            )
        }
    }
}
