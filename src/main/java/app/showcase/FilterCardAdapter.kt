/*
 * Shows a fixed list of filter chips, one FilterCardView per FilterItem, with colors and selection
 * state taken from each item. The list is given at construction, and the adapter has no method to
 * change it. Tapping a card passes its FilterItem to onItemClickListener.
 */
package app.showcase

import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.widget.FilterCardView
import ir.mimelin.android.widget.FilterCardView.FilterItem
import app.ui.inquiry.LayoutParamsHelper

internal class FilterCardAdapter(
    private val filters: List<FilterItem>,
    private val onItemClickListener: (FilterItem) -> Unit
) : RecyclerView.Adapter<FilterCardAdapter.FilterViewHolder>() {
    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.bind(
            filter = filters[position],
            isLast = position == filters.lastIndex
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view = FilterCardView(parent.context)
        return FilterViewHolder(view)
    }

    override fun getItemCount(): Int = filters.size

    inner class FilterViewHolder(private val filterCardView: FilterCardView) :
        RecyclerView.ViewHolder(filterCardView) {
        fun bind(filter: FilterItem, isLast: Boolean) {
            filterCardView.apply {
                // Only the last card gets the trailing margin
                layoutParams = LayoutParamsHelper.frameParamsWithMargins(
                    width = LayoutParamsHelper.wrapContent(),
                    height = 32F,
                    gravity = Gravity.CENTER,
                    left = 4F,
                    right = if (isLast) 4F else 0F,
                )
                // The listener is reset on every bind, so a recycled card reports the filter now
                // at its position.
                setOnClickListener { onItemClickListener(filter) }
                setColors(
                    selectedTextColor = filter.colors.selectedTextColor,
                    selectedFillColor = filter.colors.selectedFillColor,
                    selectedStrokeColor = filter.colors.selectedStrokeColor,
                    unselectedTextColor = filter.colors.unselectedTextColor,
                    unselectedFillColor = filter.colors.unselectedFillColor,
                    unselectedStrokeColor = filter.colors.unselectedStrokeColor,
                )
                setIsSelected(filter.selected)

                // Bank card filters show a string-resource title. Period filters fall back to the
                // literal "period" when their label is null. Other filter kinds get no setText
                // call.
                when (filter) {
                    is FilterItem.BankCardFilter -> setText(context.getString(filter.bankCardFilter.title))
                    is FilterItem.PeriodFilter -> setText(filter.info.label ?: "period")
                    else -> {}

                }
            }
        }
    }
}
