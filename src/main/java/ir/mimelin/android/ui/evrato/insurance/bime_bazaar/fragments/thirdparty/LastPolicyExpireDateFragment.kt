/*
 * Asks for the expiry date of the previous policy, using the shared select-from-list screen in
 * date picker mode, and then moves on to the no-damage factor step. A picked date is written to
 * bimeActivity.thirdPartyRequest before navigating, while the confirm action navigates without
 * writing anything.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import androidx.navigation.fragment.findNavController
import calendar.CalendarDate
import insurance.LastPolicyExpireDateFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName

class LastPolicyExpireDateFragment : SelectFromListFragment<ValueName>() {
    private var valueListener: ((ValueName) -> Unit)? = null
    private var selectedValue: Int? = null
    override val titleRes: Int = R.string.last_expire_policy_title
    override val labelRes: Int = R.string.last_expire_policy_title
    override val hintRes: Int = R.string.last_expire_policy_title
    override val leadingIconRes: Int = R.drawable.ic_calendar
    /**
     * Always empty, because the screen runs as a date picker and offers no list items.
     */
    override val items: ArrayList<ValueName>
        get() = arrayListOf()
    override val isDatePicker: Boolean = true
    /**
     * Returns selectedValue, which this class never assigns, so the dialog title resource stays
     * null.
     */
    override val dialogTitleRes: Int?
        get() = selectedValue
    override val onConfirm: () -> Unit = {
        navigate()
    }
    /**
     * Stored day first, then month, then year, with no zero padding.
     */
    override val onDateSelected: (Int, Int, Int) -> Unit = { year, month, day ->
        bimeActivity.thirdPartyRequest.lastPolicyExpDate = "$day-$month-$year"
        navigate()
    }
    override val onItemSelected: ((ValueName) -> Unit)?
        get() = valueListener
    private val calendar = CalendarDate()
    /**
     * For a current year N, the picker offers N-5 through N and opens in year N on the
     * CalendarDate month and day.
     */
    override var dateInfo: DateInfo = DateInfo(
        initYear = calendar.year(),
        minYear = calendar.year() - 5,
        maxYear = calendar.year(),
        initMonth = calendar.month(),
        initDay = calendar.day()
    )

    fun navigate() {
        findNavController().navigate(
            LastPolicyExpireDateFragmentDirections.actionLastPolicyExpireDateToNoDamageFactorFragment()
        )
    }
}
