/*
 * Drives the dropdown of saved bill events for an auto-complete field, keeping its own shown list
 * apart from the list handed to ArrayAdapter. The constructor copies the caller's items into
 * sourceItems, and init fills displayedItems with all of them. The filter builds a result list
 * from sourceItems and swaps it into displayedItems, which getItem, getCount and getView then
 * read. getView draws each row from one of two event kinds: a saved bill, whose bill type picks
 * the icon and subtitle, or an idle prompt row.
 */
package app.ui.inquiry

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import androidx.annotation.LayoutRes
import app.util.FontUtils
import ir.mimelin.android.R
import bill.model.SavedBill
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import ir.mimelin.android.widget.AutoCompleteBillListItemView

/**
 * Passes items to ArrayAdapter, but the overridden getItem, getCount and filter read only
 * sourceItems and displayedItems.
 */
class BillAutoCompleteAdapter(
    mContext: Context,
    @LayoutRes resource: Int,
    private val items: ArrayList<SavedBill.SavedBillEvent>
) : ArrayAdapter<SavedBill.SavedBillEvent>(mContext, resource, items) {

    /**
     * ArrayList.clone is shallow, so this is a separate list holding the same event objects. Later
     * changes to the caller's list do not reach the filter.
     */
    private var sourceItems = items.clone() as ArrayList<SavedBill.SavedBillEvent>
    private var displayedItems = ArrayList<SavedBill.SavedBillEvent>()
    private val titleWatcher = CardNumberWatcher(context, 4.0f)

    /**
     * Indexes the filtered list. A position at or past displayedItems.size throws
     * IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): SavedBill.SavedBillEvent? {
        return displayedItems[position]
    }

    override fun getCount(): Int {
        return displayedItems.size
    }

    override fun getFilter(): Filter {
        return filter
    }

    private val filter: Filter = object : Filter() {
        override fun convertResultToString(resultValue: Any): String {
            // Only a Saved event with a non-null chain down to the water bill id gives text. Every
            // other event, and any null link, yields an empty string.
            val res = (resultValue as? SavedBill.SavedBillEvent.Saved)?.savedBill?.info?.water?.billId
            return if (res == null) "" else res
        }

        override fun performFiltering(text: CharSequence?): FilterResults {
            var results = FilterResults()
            val filterList = ArrayList<SavedBill.SavedBillEvent>()
            // Any non-null text, including an empty one, returns every source item; the typed
            // characters are never compared.
            if (text != null) {
                for (billRaw in sourceItems) {
                    filterList.add(billRaw)
                }
                results.values = filterList
                results.count = filterList.size
            } else {
                results = FilterResults() // Empty o/p
            }
            return results
        }

        override fun publishResults(text: CharSequence?, results: FilterResults?) {
            // A non-empty result replaces displayedItems outright. With no result and non-null
            // text, the previous rows stay.
            if (results != null && results.count > 0) {
                displayedItems = results.values as ArrayList<SavedBill.SavedBillEvent>
                notifyDataSetChanged()
            } else {
                if (text == null) {
                    displayedItems.clear()
                    // Null text resets the list to at most the first six source items; with 9
                    // sources this is subList(0, 6), and with 4 it is subList(0, 4).
                    displayedItems.addAll(sourceItems.subList(0, if (sourceItems.size > 6) 6 else sourceItems.size))
                    notifyDataSetInvalidated()
                }
            }
        }
    }

    /**
     * Runs after the property initializers above, so sourceItems is already the cloned list here.
     */
    init {
        displayedItems.addAll(sourceItems)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses convertView when given and creates a new row otherwise. The cast assumes every
        // recycled view is an AutoCompleteBillListItemView.
        val view: AutoCompleteBillListItemView = (convertView?.let {
            convertView
        } ?: AutoCompleteBillListItemView(context)) as AutoCompleteBillListItemView

        try {
            val item = getItem(position)

            if (item is SavedBill.SavedBillEvent.Saved) {
                view.setIconColor(null)
                // One watcher instance is shared by all saved rows of this adapter.
                view.setTitleTextWatcher(titleWatcher)
                view.setTitle(item.savedBill.billTitle)

                val savedBill = item.savedBill

                // The bill type string picks which info field supplies the subtitle. Any type
                // other than these three falls to the gas branch.
                if (savedBill.billType == "water") {
                    view.setIcon(getDrawableCompat(context, R.drawable.ic_water_droplet_2))
                    view.setSubTitle(savedBill.info?.water?.billId)
                } else if (savedBill.billType == "electricity") {
                    view.setIcon(getDrawableCompat(context, R.drawable.ic_lightning_3))
                    view.setSubTitle(savedBill.info?.electricity?.billId)
                } else if (savedBill.billType == "ticket") {
                    view.setIcon(getDrawableCompat(context, R.drawable.ic_tazkareh))
                    view.setSubTitle(savedBill.info?.ticket?.carCardNumber)
                } else {
                    view.setIcon(getDrawableCompat(context, R.drawable.ic_fire))
                    view.setSubTitle(savedBill.info?.gas?.billId)
                }
                view.setTitleColor(getColorCompat(context, R.color.textColorPrimary))
                view.setTitleTypeFace(FontUtils.getRegularFont(context))
            } else if (item is SavedBill.SavedBillEvent.Idle) {
                // The watcher is removed because a recycled view may still carry it from an
                // earlier saved row.
                view.removeTitleTextWatcher(titleWatcher)
                view.setTitle(context.getString(R.string.search_from_saved_bills))
                view.setSubTitle(null)
                view.setIcon(getDrawableCompat(context, R.drawable.ic_add))
                view.setTitleColor(getColorCompat(context, R.color.windowBackgroundWhiteBlackText))
                view.setTitleTypeFace(FontUtils.getBoldFont(context))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return view
    }

    companion object {

    }
}
