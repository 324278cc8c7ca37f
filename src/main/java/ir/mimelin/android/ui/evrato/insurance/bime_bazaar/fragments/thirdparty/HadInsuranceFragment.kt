/*
 * Offers the prior policy statuses from thirdPartyConfig as single-column chips, leaving out
 * "ownership_change". A choice is saved to thirdPartyRequest.policyStatus, then navigate picks the
 * next screen from the saved value. The button calls navigate without saving, so it routes by
 * whatever status is already stored, or by null.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import androidx.annotation.StringRes
import androidx.navigation.fragment.findNavController
import app.nornelia.ChipSelectionFragment
import nornelia.HadInsuranceFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.utils.toMutableArrayList

class HadInsuranceFragment : ChipSelectionFragment() {
    @StringRes
    override fun getTitleResId(): Int = R.string.tp_had_third_party
    override fun getColumnCount(): Int = 1

    private val onNextAction: () -> Unit = { navigate() }
    override fun getButtonCallback(): () -> Unit = onNextAction

    private val onValueSelected: (ValueName) -> Unit = { value ->
        bimeActivity.thirdPartyRequest.policyStatus = value
        navigate()
    }

    override fun getValueCallback(): (ValueName) -> Unit = onValueSelected

    override fun getValueNames(): ArrayList<ValueName>
        = bimeActivity.thirdPartyConfig.policyStatus.filter { it.value != "ownership_change" }.toMutableArrayList()

    fun navigate() {
        // "new" leads to the release-date screen and "with_policy" to the owner-change screen. Any
        // other value, including null, goes through the activity's navigateToNext.
        when (bimeActivity.thirdPartyRequest.policyStatus?.value) {
            "new" -> {
                findNavController().navigate(HadInsuranceFragmentDirections.actionHadInsuranceFragmentToCarReleaseDateFragment())
            }
            "with_policy" -> {
                findNavController().navigate(HadInsuranceFragmentDirections.actionHadInsuranceFragmentToOwnerChangeFragment())
            }
            else -> {
                bimeActivity.navigateToNext(HadInsuranceFragmentDirections.toNextFragment())
            }
        }
    }
}
