/*
 * Offers the previous policy's no-damage discount as a grid of chips built from
 * bimeActivity.thirdPartyConfig.noDamageFactor. Strings that are not numbers are dropped, and the
 * rest are labelled as whole percentages. Choosing a chip stores the whole ValueName in
 * thirdPartyRequest and moves straight to the driver no-damage step.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import androidx.navigation.fragment.findNavController
import app.nornelia.ChipSelectionFragment
import insurance.NoDamageFactorFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.utils.toMutableArrayList

class NoDamageFactorFragment : ChipSelectionFragment() {
    override fun getTitleResId(): Int = R.string.select_damage_factor
    override fun getValueNames(): ArrayList<ValueName>
        {
            return bimeActivity.thirdPartyConfig
                .noDamageFactor
                .filter {
                    // Entries that do not parse as a float, such as abc, are dropped here so that
                    // the map below can call toFloat without failing.
                    try {
                        it.toFloat()
                        true
                    } catch (e: Exception) {
                        false
                    }
                }
                .map {
                    // The fraction is turned into a truncated percent, e.g. "0.35" gives "35 %".
                    // Zero is shown as a separate none label, while value keeps the raw string.
                    var name = "${(it.toFloat() * 100).toInt()} %"
                    // Fractions under 0.01 also truncate to zero: 0.005 gives 0.5, which toInt
                    // turns into 0, so it is labelled as none too.
                    if (name == "0 %") {
                        name = "ندارد"
                    }
                    ValueName(
                        value = it,
                        name = name
                    )
                }.toMutableArrayList()
        }
    /**
     * Four chips per row.
     */
    override fun getColumnCount(): Int = 4
    /**
     * No button action, so a choice is handled only through getValueCallback.
     */
    override fun getButtonCallback(): () -> Unit = {}
    /**
     * Stores the chosen ValueName with its raw fraction string, not the percent label, before
     * moving on.
     */
    override fun getValueCallback(): (ValueName) -> Unit = {
        bimeActivity.thirdPartyRequest.noDamageFactor = it
        navigate()
    }

    fun navigate() {
        findNavController().navigate(
            NoDamageFactorFragmentDirections.actionNoDamageFactorFragmentToDriverNoDamageFactorFragment()
        )
    }
}
