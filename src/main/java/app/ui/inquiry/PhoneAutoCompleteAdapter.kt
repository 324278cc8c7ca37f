/*
 * Drives the dropdown of the user's phone numbers, plus special action rows, for an auto-complete
 * field. sourceItems holds the full list and displayedItems holds the rows shown. updateNumbers or
 * a filter pass can replace displayedItems, and getItem, getCount and getView all read it. Each
 * number's attempts value picks how its row is drawn: a saved number with optional delete, an
 * add-last-call row, or an import-from-contacts row. Delete taps go to deleteListener with the row
 * position and item.
 */
package app.ui.inquiry

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import androidx.annotation.LayoutRes
import app.util.FontUtils
import app.util.toLatinDigits
import ir.mimelin.android.R
import app.model.UserPhoneNumber
import ir.mimelin.android.helper.MobileOperator
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import ir.mimelin.android.widget.AutoCompletePhoneListItemView

class PhoneAutoCompleteAdapter(
    mContext: Context, @LayoutRes resource: Int,
    private val items: ArrayList<UserPhoneNumber>,
    private var deleteListener: ((Int, UserPhoneNumber) -> Unit)?
) : ArrayAdapter<UserPhoneNumber>(
    mContext, resource, items
) {


    // Master list of all items.
    private var sourceItems: ArrayList<UserPhoneNumber> = items.clone() as ArrayList<UserPhoneNumber>

    // Items currently shown in the dropdown.
    private var displayedItems: ArrayList<UserPhoneNumber> = ArrayList()
    private val titleWatcher = CardNumberWatcher(context, 4.0f)

    /**
     * Replaces the source list and the shown rows, so the next filter pass draws from these
     * numbers.
     */
    fun updateNumbers(userPhoneNumbers: ArrayList<UserPhoneNumber>) {
        // sourceItems gets its own copy, while displayedItems is refilled in place. The caller's
        // later edits to its list therefore reach neither.
        sourceItems = ArrayList(userPhoneNumbers)
        displayedItems.clear()
        displayedItems.addAll(userPhoneNumbers)
        notifyDataSetChanged()
    }

    /**
     * Reads the filtered list, not ArrayAdapter's own copy of items.
     */
    override fun getItem(position: Int) = displayedItems[position]

    override fun getCount() = displayedItems.size


    override fun getFilter() = filter
    private val filter: Filter = object : Filter() {

        // Puts the raw phoneNumber into the text field when a row is picked.
        override fun convertResultToString(resultValue: Any): String {
            return (resultValue as? UserPhoneNumber)?.phoneNumber ?: ""
        }

        override fun performFiltering(text: CharSequence?): FilterResults {
            var results = FilterResults()
            val filterList = ArrayList<UserPhoneNumber>()
            if (text != null) {
                for (phoneNumber in sourceItems)
                    // Keeps a number when its phoneNumber contains the typed text, after both pass
                    // through toLatinDigits. For example, typed "912" keeps "09121234567" and
                    // drops "09351234567". The match is case-sensitive, and empty text keeps every
                    // number.
                    if (phoneNumber.phoneNumber.toLatinDigits()
                            .contains(text.toString().toLatinDigits(), false)
                    ) {
                        filterList.add(phoneNumber)
                    }
                results.values = filterList
                results.count = filterList.size
            } else {
                results = FilterResults()
            }
            return results
        }

        override fun publishResults(text: CharSequence?, results: FilterResults?) {
            // Matches replace displayedItems outright. No match for non-null text leaves the
            // previous rows on screen.
            if (results != null && results.count > 0) {
                displayedItems = results.values as ArrayList<UserPhoneNumber>
                notifyDataSetChanged()
            } else {
                if (text == null) {
                    displayedItems.clear()
                    displayedItems.addAll(
                        sourceItems.subList(
                            0,
                            if (sourceItems.size > 6) 6 else sourceItems.size
                        )
                    )
                    // Null text shows at most the first six source numbers; 10 sources give
                    // positions 0 to 5.
                    notifyDataSetInvalidated()
                }
            }
        }

    }


    init {
        // Runs after the property initializers, so the dropdown starts with every number.
        displayedItems.addAll(sourceItems)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast assumes recycled views are always AutoCompletePhoneListItemView.
        val view: AutoCompletePhoneListItemView = (convertView?.let {
            convertView
        } ?: AutoCompletePhoneListItemView(context)) as AutoCompletePhoneListItemView

        try {
            // An attempts value outside 10, 12 and 15 leaves the view as it was, which may hold a
            // recycled row's content.
            val item = displayedItems[position]
            // 10: saved number row, 12: "add last call" row, 15: "import from contacts" row
            when (item.attempts) {
                10 -> {
                    view.setIconColor(null)
                    // Hiding first clears a delete button left on a recycled view. It is shown
                    // again only for deletable numbers.
                    view.hideDeleteButton()
                    view.setTitleTextWatcher(titleWatcher)
                    view.setTitle(item.nickname)
                    view.setSubTitle(item.phoneNumber)
                    if (item.isDeletable) {
                        view.showDeleteButton()
                        view.setDeleteClick {
                            // Reads displayedItems when tapped, so the listener gets whatever item
                            // sits at that position at that moment.
                            deleteListener?.invoke(position, displayedItems[position])
                        }
                    }
                    // An icon index of 0 falls back to the generic mobile drawable. Any other
                    // value is used directly as the drawable resource.
                    MobileOperator.getIconIndex(MobileOperator.getPrefix(item.phoneNumber))
                        .let {
                            view.setIcon(
                                getDrawableCompat(
                                    context, if (it == 0) R.drawable.ic_mobile_3 else it
                                )
                            )
                        }
                    view.setTitleColor(getColorCompat(context, R.color.textColorPrimary))
                    view.setTitleTypeFace(FontUtils.getRegularFont(context))

                }
                12 -> {
                    view.hideDeleteButton()
                    // Removing the shared watcher keeps the plain action title free of it when
                    // this view was last a number row.
                    view.removeTitleTextWatcher(titleWatcher)
                    view.setTitle(context.getString(R.string.add_last_call))
                    view.setSubTitle(null)
                    view.setIcon(getDrawableCompat(context, R.drawable.ic_add))
                    view.setTitleColor(getColorCompat(context, R.color.windowBackgroundWhiteBlackText))
                    view.setTitleTypeFace(FontUtils.getBoldFont(context))
                }
                15 -> {
                    view.hideDeleteButton()
                    view.removeTitleTextWatcher(titleWatcher)
                    view.setTitle(null)
                    view.setSubTitle(context.getString(R.string.import_from_contatcs))
                    view.setIcon(null)
                }
            }
        } catch (e: Exception) {
            // A failure while binding is printed, and the partly bound view is still returned.
            e.printStackTrace()
        }

        return view
    }

    companion object {

    }

}
