/*
 * Sizes an empty frame to full width and to the SpacerItem's height, which is taken as pixels.
 */
package app.showcase.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import ui.layouts.FrameUi

class SpaceHolder(ui: FrameUi) :
    BaseViewHolder<ListItem.SpacerItem, FrameUi>(ui) {

    override fun bind(data: ListItem.SpacerItem) {
        ui.root.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            data.height
        )
    }
}
