/*
 * Asks in a single-column chip list whether the plate was changed, saves the answer as the
 * request's policyStatus and moves on to the insurance company step. The base
 * ChipSelectionFragment reads its title, column count, values and callbacks through the overridden
 * getters. Picking a value stores it and navigates at once, while the button callback navigates
 * without storing anything. onViewCreated also shows a fixed explanatory text.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.nornelia.ChipSelectionFragment
import nornelia.OwnerChangeFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import app.util.show

class OwnerChangeFragment : ChipSelectionFragment() {

    private val titleRes = R.string.bime_bazaar_owner_title
    private val selectionLimit = 1
    /**
     * Created once per instance, so getButtonCallback returns the same lambda on every call.
     */
    private val navigateAction: () -> Unit = this::navigate
    /**
     * policyStatus is written before navigate(), so the next step already sees the choice.
     */
    private val onValueSelected: (ValueName) -> Unit = {
        bimeActivity.thirdPartyRequest.policyStatus = it
        navigate()
    }

    override fun getTitleResId(): Int
        = titleRes

    /**
     * Returns 1, so the chips are laid out in a single column.
     */
    override fun getColumnCount(): Int
        = selectionLimit

    /**
     * A new list is built on each read. The stored policyStatus carries the key, "with_policy" or
     * "ownership_change", along with the shown label.
     */
    override fun getValueNames(): ArrayList<ValueName>
        = arrayListOf(
            ValueName("with_policy", "خیر، تعویض پلاک نداشته‌ام"),
            ValueName("ownership_change", "بله تعویض پلاک داشته‌ام")
        )

    override fun getButtonCallback(): () -> Unit
        = navigateAction

    override fun getValueCallback(): (ValueName) -> Unit
        = onValueSelected

    fun navigate() {
        val directions: NavDirections =
            OwnerChangeFragmentDirections.actionOwnerChangeFragmentToInsuranceCompanyFragment()
        findNavController().navigate(directions)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvDescription.show()
        // Set after super.onViewCreated, so the base view setup runs before this text is changed.
        tvDescription.text =
            "طبق آخرین بخشنامه بیمه مرکزی، در صورت تغییر مالکیت در مدت بیمه‌نامه قبلی تنها در شرایط زیر امکان انتقال تخفیفات بیمه شخص ثالث وجود دارد:\n" +
            "۱. مالک جدید، الحاقیه انتقال تخفیف داشته باشد.\n" +
            "۲. تغییر مالکیت بین بستگان درجه اول (پدر، مادر، همسر و فرزند) رخ داده باشد."
    }
}
