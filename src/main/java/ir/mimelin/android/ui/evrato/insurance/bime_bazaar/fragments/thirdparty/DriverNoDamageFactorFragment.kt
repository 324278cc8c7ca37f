/*
 * Shows the no-damage discount choices from thirdPartyConfig as chips in four columns. Only
 * entries that parse as a float are kept, and each is labelled as a whole percent, for example
 * "0.25" becomes "25 %". Choosing a chip stores it in thirdPartyRequest.driverNoDamageFactor and
 * moves on to the damage-count screen. The button goes to the same screen without storing
 * anything.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import androidx.annotation.StringRes
import androidx.navigation.fragment.findNavController
import app.nornelia.ChipSelectionFragment
import nornelia.DriverNoDamageFactorFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.utils.toMutableArrayList

class DriverNoDamageFactorFragment : ChipSelectionFragment() {
    @StringRes
    override fun getTitleResId(): Int = R.string.no_car_damage_factor

    override fun getColumnCount(): Int = 4


    private val onNextAction: () -> Unit = { navigate() }
    override fun getButtonCallback(): () -> Unit = onNextAction

    private val onValueSelected: (ValueName) -> Unit = { value ->
        bimeActivity.thirdPartyRequest.driverNoDamageFactor = value
        navigate()
    }
    override fun getValueCallback(): (ValueName) -> Unit = onValueSelected

    override fun getValueNames(): ArrayList<ValueName>
        = bimeActivity.thirdPartyConfig.driverNoDamageFactor
            .filter {
                // The parse result is ignored; the call only tests whether the text is numeric, so
                // non-numeric entries are dropped instead of failing in map.
                try {
                    it.toFloat()
                    true
                } catch (e: Exception) {
                    false
                }
            }
            .map {
                // The stored value stays the raw config text. A zero factor gets a fixed label in
                // place of "0 %".
                ValueName(
                    it, "${(it.toFloat() * 100).toInt()} %".let {
                        if (it == "0 %") "ندارد" else it
                    }
                )
            }.toMutableArrayList()

    fun navigate() {
        findNavController().navigate(DriverNoDamageFactorFragmentDirections.actionDriverNoDamageFactorFragmentToDamageCountFragment())
    }
}
