/*
 * Shows a growing list of ProfileRowModel rows in a RecyclerView, each drawn by a ProfileRowView
 * through the ProfileRowUi interface. addItems appends rows and redraws everything. A click clears
 * that row's badge, asks for that row to be redrawn, then passes the view and model to the
 * listener given to the constructor.
 */
package app.ui.profile

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import app.util.DimensionUtils

import ir.mimelin.android.ui.main.sections.profile.ProfileRowModel

class ProfileRowAdapter(
    private val onClickListener: (View, ProfileRowModel) -> Unit
) : RecyclerView.Adapter<ProfileRowAdapter.ProfileRowViewHolder>() {

    private val items = arrayListOf<ProfileRowModel>()


    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ProfileRowViewHolder, position: Int) =
        holder.bind(profileRowModel = items[position], position = position)

    inner class ProfileRowViewHolder(
        private val ui: ProfileRowUi,
        private val onClickListener: (View, ProfileRowModel) -> Unit
    ) : RecyclerView.ViewHolder(ui.root) {

        fun bind(profileRowModel: ProfileRowModel, position: Int) {
            // Layout params are set on every bind, so each row spans the parent's width and wraps
            // its content's height.
            ui.root.layoutParams =
                FrameLayout.LayoutParams(DimensionUtils.matchParent(), DimensionUtils.wrapContent())
            ui.bindModel(
                profileRowModel = profileRowModel
            ) { view, profileRowModel ->
                profileRowModel.showBadge = false
                // This uses the position captured at bind time. The redraw that hides the cleared
                // badge is requested before the outer listener is called.
                notifyItemChanged(position)
                onClickListener.invoke(view, profileRowModel)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ProfileRowViewHolder(
            ui = ProfileRowView(ctx = parent.context),
            onClickListener = onClickListener
        )

    @SuppressLint("NotifyDataSetChanged")
    fun addItems(list: List<ProfileRowModel>) {
        // Items are appended and never replaced, so adding the same list twice shows each row
        // twice.
        items.addAll(list)
        notifyDataSetChanged()
    }

}
