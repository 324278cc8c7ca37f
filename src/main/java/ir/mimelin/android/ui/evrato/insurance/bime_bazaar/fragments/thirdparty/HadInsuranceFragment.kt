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
    override val titleResId: Int = R.string.tp_had_third_party
    override val spanCount: Int = 1

    private val onNextAction: () -> Unit = { navigate() }
    override val buttonCallback: () -> Unit get() = onNextAction

    private val onValueSelected: (ValueName) -> Unit = { value ->
        bimeActivity.thirdPartyRequest().policyStatus = value
        navigate()
    }

    override val valueCallback: (ValueName) -> Unit get() = onValueSelected

    override val valueNames: ArrayList<ValueName>
        get() = bimeActivity.thirdPartyOptions().policyStatus.filter { it.value != "ownership_change" }.toMutableArrayList()

    fun navigate() {
        // The route follows the stored status. Null or any value other than "new" and
        // "with_policy" goes through openDestination instead of this fragment's nav controller.
        when (bimeActivity.thirdPartyRequest().policyStatus?.value) {
            "new" -> {
                findNavController().navigate(HadInsuranceFragmentDirections.actionHadInsuranceFragmentToCarReleaseDateFragment())
            }
            "with_policy" -> {
                findNavController().navigate(HadInsuranceFragmentDirections.actionHadInsuranceFragmentToOwnerChangeFragment())
            }
            else -> {
                bimeActivity.openDestination(HadInsuranceFragmentDirections.toNextFragment())
            }
        }
    }
}
