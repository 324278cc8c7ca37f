/*
 * Binds a CharityListItem into a slider view stretched to full width, and passes a tapped slider
 * entry on to the click callback.
 */
package app.showcase.adapter

import androidx.recyclerview.widget.RecyclerView
import ui.layouts.SliderUi

class CharityListHolder(
    ui: SliderUi,
    private val onItemClickListener: (ListItem) -> Unit,
) : BaseViewHolder<ListItem.CharityListItem, SliderUi>(ui) {

    override fun bind(data: ListItem.CharityListItem) {

        ui.root.layoutParams =
            RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT,
            )

        // Each tap is rewrapped as a new CharityListItem with amount 0 that holds only the tapped
        // element.
        ui.bindSlider(data) {
            onItemClickListener.invoke(
                ListItem.CharityListItem(
                    0f,
                    arrayListOf(it)
                )
            )
        }


    }

}
