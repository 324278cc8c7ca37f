/*
 * Builds the settings screen as a vertical, right-to-left column with a toolbar, a divider and a
 * RecyclerView that fills the rest of the height. setItems wraps the list in a new SettingAdapter,
 * and each row is a SettingItemViewImpl held by a SettingViewHolder. Clicks run row tap, then
 * switch toggle, then model update, then itemClickListener.
 */
package app.settings2

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.DimensionUtils
import ir.mimelin.android.ui.main.sections.profile.appSetting.AppSettingModel
import splitties.views.dsl.core.add
import splitties.views.dsl.core.inflate
import splitties.views.dsl.core.linearLayout
import splitties.views.dsl.recyclerview.R
import app.phone.ui.createDividerView
import app.phone.ui.createToolbar
import app.util.dividerHeight

internal class SettingListViewImpl(ctx: Context) : SettingListView {
    override val ctx: Context = ctx
    val recyclerView: RecyclerView =
        ctx.inflate<RecyclerView>(R.layout.recyclerview_with_scrollbars) {
            layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
        }
    override val root =
        linearLayout {
            orientation = LinearLayout.VERTICAL
            // Forces right-to-left order for the whole column, whatever the device locale is.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            add(
                ctx.createToolbar(2131951735).root,
                LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            )

            add(
                createDividerView(),
                LinearLayout.LayoutParams(MATCH_PARENT, ctx.dividerHeight())
            )
            add(
                recyclerView,
                LinearLayout.LayoutParams(MATCH_PARENT, 0).apply { weight = 1f }
            )
        }
    /**
     * Starts as a no-op, so clicks before a listener is assigned are dropped.
     */
    override var itemClickListener: (AppSettingModel) -> Unit = {}

    override fun setItems(items: List<AppSettingModel>) {
        // A new adapter replaces the old one on every call. The lambda reads itemClickListener at
        // click time, so a listener assigned after setItems still gets the clicks.
        recyclerView.adapter =
            SettingAdapter(
                items,
                { itemClickListener(it) }
            )
    }

    class SettingAdapter(
        val items: List<AppSettingModel>,
        val clickListener: (AppSettingModel) -> Unit
    ) : RecyclerView.Adapter<SettingViewHolder>() {
        @SuppressLint("NotifyDataSetChanged")
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): SettingViewHolder {
            return SettingViewHolder(
                ui = SettingItemViewImpl(parent.context),
                clickListener = clickListener
            )
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(
            holder: SettingViewHolder,
            position: Int
        ) {
            holder.bind(items[position])
        }
    }

    class SettingViewHolder(
        private val ui: SettingItemView,
        private val clickListener: (AppSettingModel) -> Unit
    ) : RecyclerView.ViewHolder(ui.root) {
        /**
         * Runs on every bind, so the row size and the switch listener are reset for each recycled
         * holder, and the listener captures the current item.
         */
        fun bind(data: AppSettingModel) =
            with(ui) {
                bind(data)
                root.layoutParams =
                    ViewGroup.LayoutParams(
                        DimensionUtils.itemWidth(), DimensionUtils.itemHeight()
                    )
                // fromRoot is true when the row itself was tapped rather than the switch
                ui.setSwitchListener { fromRoot ->
                    if (fromRoot) {
                        // Toggling the switch fires its checked listener, which comes back here
                        // with false and takes the else branch. A row tap therefore ends up in the
                        // same update as a direct switch tap.
                        ui.toggle()
                    } else {
                        // The model flips to match the switch, for example from false to true,
                        // before the caller is told. The listener only reports that a change
                        // happened, not the new value.
                        data.switchState = !data.switchState
                        clickListener.invoke(data)
                    }
                }
            }
    }
}
