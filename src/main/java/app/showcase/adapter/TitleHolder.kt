/*
 * Binds a TitleItem into a titled text view with 16 dp side margins, and prefers the string
 * resource over plain text.
 */
package app.showcase.adapter

import android.os.Build
import android.view.ViewGroup
import android.widget.FrameLayout
import ui.layouts.TitledTextView

class TitleHolder(ui: TitledTextView) :
    BaseViewHolder<ListItem.TitleItem, TitledTextView>(ui) {

    override fun bind(data: ListItem.TitleItem) {
        ui.root.apply {

            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // From API 17 the start and end margins follow layout direction, while older
                // versions set left and right. At density 3.0, 16 dp gives 48 px.
                if (Build.VERSION.SDK_INT >= 17) {
                    marginStart = (16 * context.resources.displayMetrics.density).toInt()
                    marginEnd = (16 * context.resources.displayMetrics.density).toInt()
                } else {
                    leftMargin = (16 * context.resources.displayMetrics.density).toInt()
                    rightMargin = (16 * context.resources.displayMetrics.density).toInt()
                }
            }
        }

        // When there is neither a resource nor text, no title is set.
        if (data.titleRes != -1) {
            ui.setTitle(data.titleRes)
        } else data.titleText?.let { ui.setTitleText(it) }
    }

}
