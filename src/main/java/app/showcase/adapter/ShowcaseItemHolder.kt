/*
 * Binds one tile of a nested showcase row and accepts either a ShowCaseItemModel or a Charity. It
 * sizes the tile and sets its margins, then fills the title and icon from the data. On tap it
 * wraps the item in a new one-element ListItem with amount 0 and sends it to the shared click
 * callback.
 */
package app.showcase.adapter

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import charity.Charity
import charity.CharityShowCaseAllResponse.Data as ShowCaseData
import app.util.DimenUtils
import app.util.DimensionUtils
import ir.mimelin.android.ui.main.sections.showcase.main.ShowCaseItemModel
import ui.layouts.IconButtonView

class ShowcaseItemHolder(
    val showcaseItemUi: IconButtonView,
    private val onItemClickListener: (ListItem) -> Unit,
) : RecyclerView.ViewHolder(showcaseItemUi.root) {

    /**
     * The data is typed Any because ShowcaseListAdapter holds mixed entries. A value of neither
     * type gets only the layout, with no title, no icon and no new click listener.
     */
    fun bind(data: Any, position: Int) {

        showcaseItemUi.root.apply {

            layoutParams = FrameLayout.LayoutParams(
                DimensionUtils.layoutWidth(),
                DimensionUtils.layoutHeight()
            ).apply {

                topMargin = DimenUtils.dpToPx(showcaseItemUi.ctx, 6)

                bottomMargin = DimenUtils.dpToPx(showcaseItemUi.ctx, 4)

                DimensionUtils.applyMargin(this, DimenUtils.dpToPx(showcaseItemUi.ctx, 6))

            }

        }

        if (data is ShowCaseItemModel) {
            showcaseItemUi.button.setOnClickListener {

                onItemClickListener.invoke(
                    ListItem.ShowcaseListItem(
                        0f,
                        listOf(data)
                    )
                )
            }

            // Models supply resource ids, while charities below supply a name and an icon URL. The
            // position is passed through in both cases.
            showcaseItemUi.setTitleAndIcon(data.titleRes, data.drawableRes, position)
        } else if (data is Charity) {

            showcaseItemUi.button.setOnClickListener {
                // Only the charities argument carries the tapped charity. The other fields keep
                // their defaults, and elementId is empty.
                onItemClickListener.invoke(
                    ListItem.CharityItem(
                        0f,
                        ShowCaseData(
                            elementId = "",
                            charities = listOf(data)
                        )
                    )
                )
            }
            showcaseItemUi.setTitleAndIconUrl(data.name, data.iconUrl, position)

        }

    }


}
