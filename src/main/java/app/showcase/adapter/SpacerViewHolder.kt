package app.showcase.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import views.BannerUi

internal class SpacerViewHolder(ui: BannerUi) : BaseViewHolder<ListItem.DividerItem, BannerUi>(ui) {
    /**
     * Only the layout is reset; nothing from the divider item is used.
     */
    override fun bind(data: ListItem.DividerItem) {
        ui.root.layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
