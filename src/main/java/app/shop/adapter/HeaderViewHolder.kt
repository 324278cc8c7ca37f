/*
 * Binds a form header row from the field's title and helper text. The icon and its spacer appear
 * only when the field has a drawable resource.
 */
package app.shop.adapter

import app.util.hide
import app.util.show
import ir.mimelin.android.data.model.api.shop.Product.RequiredField
import ir.mimelin.android.ui.shop.adapter.HeaderView

class HeaderViewHolder(
    private val headerView: HeaderView
) : FormRowViewHolder(headerView) {

    override fun bind(requiredField: RequiredField, position: Int) {
        // A null title or helper clears whatever text the view already had.
        headerView.tvTitle.text = requiredField.title
        headerView.tvSubTitle.text = requiredField.helper

        // The spacer shows and hides together with the icon, so no gap is left when there is no
        // icon.
        requiredField.drawableRes?.let { drawable ->
            headerView.iv.show()
            headerView.spacer.show()

            headerView.iv.setImageResource(drawable)

        } ?: run {
            headerView.iv.hide()
            headerView.spacer.hide()
        }
    }
}
