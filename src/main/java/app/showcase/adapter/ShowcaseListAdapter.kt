/*
 * Adapts a plain list of models or charities to icon-button tiles with one view type for all rows,
 * and passes each tile its position and the shared click callback.
 */
package app.showcase.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.layouts.iconButton

class ShowcaseListAdapter(
    private val mList: ArrayList<Any>,
    private val onItemClickListener: (ListItem) -> Unit,
) : RecyclerView.Adapter<ShowcaseItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowcaseItemHolder {
        return ShowcaseItemHolder(parent.context.iconButton(), onItemClickListener)
    }

    override fun onBindViewHolder(holder: ShowcaseItemHolder, position: Int) {
        holder.bind(mList[position], position)
    }

    override fun getItemCount() = mList.size
}
