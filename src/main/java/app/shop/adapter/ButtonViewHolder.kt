/*
 * Binds a form button row by setting its layout params and passing the bound required field to the
 * callback when the button is tapped.
 */
package app.shop.adapter

import app.ui.inquiry.LayoutParamsHelper.frameParamsWithMargins
import app.ui.inquiry.LayoutParamsHelper.matchParent
import app.ui.inquiry.LayoutParamsHelper.wrapContent
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.widget.HSButton

class ButtonViewHolder(private val button: HSButton , private val onItemCheckListener: (field: Product.RequiredField) -> Unit) : FormRowViewHolder(button) {
    override fun bind(requiredField: Product.RequiredField, position: Int) {

        button.layoutParams = frameParamsWithMargins(matchParent, wrapContent.toFloat(), 0, 16f, 16f, 16f)
        // The listener is reassigned on every bind, so a recycled holder reports its current
        // field, not an earlier one.
        button.setOnClickListener {
            onItemCheckListener(requiredField) }
    }


}
