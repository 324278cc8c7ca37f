/*
 * Draws a form row as a full-width, light-grey line, 0.5f high as passed to
 * LayoutParamsHelper.frameParams.
 */
package app.shop.adapter

import android.view.View
import app.ui.inquiry.LayoutParamsHelper
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product.RequiredField

class DividerViewHolder(
    private val divider: View
) : FormRowViewHolder(divider) {

    override fun bind(requiredField: RequiredField, position: Int) {
        divider.layoutParams = LayoutParamsHelper.frameParams(LayoutParamsHelper.MATCH_PARENT, 0.5f)
        divider.setBackgroundResource(R.color.colorLight_grey)
    }
}
