/*
 * Lets the user pick the previous insurer from bimeActivity's company list, then goes to the last
 * policy start date step. It fills in SelectFromListFragment as a list picker: the base opens the
 * item sheet, and this class stores the chosen Company and navigates.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import nornelia.PreviousInsuranceCompanyFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.Company

class PreviousInsuranceCompanyFragment : SelectFromListFragment<Company>() {

    /**
     * False, so the base never reads dateInfo or onDateSelected, and both can stay null.
     */
    override var isDatePicker = false

    override var dateInfo: DateInfo? = null

    override var onDateSelected: ((Int, Int, Int) -> Unit)? = null

    override val titleRes = R.string.bime_bazaar_company_title

    override val dialogTitleRes = R.string.bime_bazaar_company_title

    override val labelRes = R.string.bime_bazaar_select_company_label

    override val hintRes = R.string.bime_bazaar_company_hint

    override val leadingIconRes = R.drawable.tp_ic_insurance

    override val onConfirm: () -> Unit = this::navigate

    /**
     * Read again on each access. The base indexes this list by the tapped position, so it must
     * match the list that was handed to the sheet.
     */
    override val items: ArrayList<Company>
        get() = bimeActivity.thirdPartyConfig.allCompanies

    /**
     * Stores the pick and navigates at once, while onConfirm navigates without storing anything.
     */
    override val onItemSelected: (Company) -> Unit = {
        bimeActivity.thirdPartyRequest.previousCompany = it
        navigate()
    }

    fun navigate() {
        val directions: NavDirections =
            PreviousInsuranceCompanyFragmentDirections.actionPreviousInsuranceCompanyToLastPolicyStartDate()
        findNavController().navigate(directions)
    }
}
