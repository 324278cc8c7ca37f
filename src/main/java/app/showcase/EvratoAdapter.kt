/*
 * Shows either charities or preset row models, one kind at a time, with each item a third of
 * containerWidth wide. The set methods wrap incoming models in the sealed EvratoItem, whose
 * getType gives the view type. onCreateViewHolder picks the view class from that type, and
 * onBindViewHolder calls the matching bind method. A click hands the wrapped model back through
 * rowClickListener or charityClickListener, and nothing happens while the listener is null.
 */
package app.showcase

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.EvratoRowItemModel
import charity.Charity
import ir.mimelin.android.ui.useful.CharityShowcaseItemRow
import ir.mimelin.android.ui.useful.EvratoRowItemView
import java.util.ArrayList

class EvratoAdapter : RecyclerView.Adapter<EvratoAdapter.EvratoViewHolder>() {
    /**
     * Each set call clears this list first, so charities and row models are never mixed.
     */
    private var mItems = ArrayList<EvratoItem>()
    var rowClickListener: ((EvratoRowItemModel?) -> Unit)? = null
    var charityClickListener: ((Charity?) -> Unit)? = null

    /**
     * Must be set before items bind. The default -1 gives -1 / 3 = 0 in integer division, so items
     * get zero width.
     */
    var containerWidth: Int = -1

    fun setCharityItems(items: List<Charity>) {
        this.mItems.clear()
        this.mItems.addAll(items.map { EvratoItem.CharityItem(it) })
        notifyDataSetChanged()
    }

    fun setEvratoItems(items: ArrayList<EvratoRowItemModel>) {
        this.mItems.clear()
        this.mItems.addAll(items.map { EvratoItem.EvratoRowItem(it) })
        notifyDataSetChanged()
    }

    /**
     * EvratoViewHolder serves both kinds, and the item's subclass picks the bind method.
     */
    override fun onBindViewHolder(holder: EvratoViewHolder, position: Int) {
        val item = mItems[position]

        if (item is EvratoItem.CharityItem) {
            holder.bindCharity(item)
        } else if (item is EvratoItem.EvratoRowItem) {
            holder.bindEvrato(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EvratoViewHolder {
        // The row item's view type is read from a fresh instance
        return when (viewType) {
            // EvratoRowItem reports type 0. Every other type, which here means CharityItem's 1,
            // gets a CharityShowcaseItemRow.
            EvratoItem.EvratoRowItem().getType() -> {
                val view = EvratoRowItemView(parent.context)
                // Placeholder params. Each bind replaces them with RecyclerView.LayoutParams sized
                // from containerWidth.
                view.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                EvratoViewHolder(view)
            }
            else -> {
                val view = CharityShowcaseItemRow(parent.context)
                view.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                EvratoViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int = mItems.size

    override fun getItemViewType(position: Int): Int = mItems[position].getType()

    inner class EvratoViewHolder(private val mItemView: View) : RecyclerView.ViewHolder(mItemView) {

        fun bindCharity(item: EvratoItem.CharityItem) {
            // The type check keeps a charity out of a row view. View types come from the same
            // item's getType, so the view always matches.
            if (mItemView is CharityShowcaseItemRow) {
                mItemView.layoutParams =
                    RecyclerView.LayoutParams(containerWidth / 3, ViewGroup.LayoutParams.MATCH_PARENT)
                mItemView.apply {
                    // setCharityItems only wraps non-null Charity values, so the !! holds for
                    // every item it creates.
                    val charity = item.charity!!
                    setIcon(charity.iconUrl)
                    setTitle(charity.name)
                    setGravity(Gravity.CENTER)

                    setOnClickListener {
                        charityClickListener?.invoke(item.charity)
                    }

                    itemView.setOnClickListener {
                        charityClickListener?.invoke(item.charity)
                    }
                }
            }
        }

        fun bindEvrato(item: EvratoItem.EvratoRowItem) {
            if (mItemView is EvratoRowItemView) {
                mItemView.layoutParams =
                    RecyclerView.LayoutParams(containerWidth / 3, ViewGroup.LayoutParams.MATCH_PARENT)
                mItemView.apply {
                    // setEvratoItems always supplies a row model. Its iconResId must be non-null
                    // or the next lines throw.
                    val evratoRow = item.evratoRow!!
                    setIconBackColor(evratoRow.iconBackgroundColor)
                    setIconTitleColor(evratoRow.iconTitleColor)
                    setIcon(evratoRow.iconResId!!)
                    setIconColor(evratoRow.iconColorResId)
                    setTitle(evratoRow.title)
                    setGravity(Gravity.CENTER)
                    setBadgeVisible(evratoRow.isSoon)

                    itemView.setOnClickListener {
                        rowClickListener?.invoke(item.evratoRow)
                    }
                }
            }
        }
    }

    /**
     * getType values 0 and 1 double as RecyclerView view types. onCreateViewHolder reads the 0
     * from a default-constructed EvratoRowItem.
     */
    sealed class EvratoItem {
        abstract fun getType(): Int

        class CharityItem(val charity: Charity? = null) : EvratoItem() {
            override fun getType(): Int = 1
        }

        class EvratoRowItem(val evratoRow: EvratoRowItemModel? = null) : EvratoItem() {
            override fun getType(): Int = 0
        }
    }
}
