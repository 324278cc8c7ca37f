/*
 * Binds a banner item to an image row with 16 dp side and bottom margins. It loads the row's
 * picture and passes clicks on the whole row to the listener.
 */
package app.showcase.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.util.loadImage
import splitties.views.dsl.core.Ui

internal class ImageItemViewHolder(
        ui: Ui,
        private val onItemClickListener: (ListItem) -> Unit) : BaseViewHolder<ListItem.BannerItem, Ui>(ui) {
    override fun bind(data: ListItem.BannerItem) {

        ui.root.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            rightMargin = (16 * ui.root.context.resources.displayMetrics.density).toInt()
            leftMargin = (16 * ui.root.context.resources.displayMetrics.density).toInt()
            gravity = Gravity.CENTER
            bottomMargin = (16 * ui.root.context.resources.displayMetrics.density).toInt()
        }

        // A root that is not an ImageView gets only layout and click handling. When the item's
        // text is present, it is passed to loadImage as the source. When a drawable resource is
        // present, it is set after that call.
        if (ui.root is ImageView){
            data.text?.let {
                (ui.root as ImageView).loadImage(ui.ctx, it)
            }
            data.drawableRes?.let { (ui.root as ImageView).setImageResource(it) }
        }
        ui.root.setOnClickListener { onItemClickListener.invoke(data) }
    }


}
