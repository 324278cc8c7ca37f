/*
 * Base holder for shop list rows, typed by the ListItem subtype it binds.
 */
package app.shop.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ItemViewHolder<T : ListItem>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: T, position: Int)
}
