/*
 * Abstract base for form row holders; adapters call bind with each row's field and adapter
 * position.
 */
package app.shop.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.data.model.api.shop.Product

abstract class FormRowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(requiredField: Product.RequiredField, position: Int)
}
