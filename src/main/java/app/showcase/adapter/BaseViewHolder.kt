/*
 * Each holder keeps its Ui, whose root is the item view, and binds one ListItem subtype.
 */
package app.showcase.adapter

import androidx.recyclerview.widget.RecyclerView
import splitties.views.dsl.core.Ui

abstract class BaseViewHolder<T : ListItem, UI : Ui>(val ui: UI) : RecyclerView.ViewHolder(ui.root) {
    abstract fun bind(data: T)
}
