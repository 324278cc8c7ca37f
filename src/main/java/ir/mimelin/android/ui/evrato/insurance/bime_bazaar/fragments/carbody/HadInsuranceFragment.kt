/*
 * Asks, using three radios, whether the car had insurance before, and preselects the choice held
 * in the activity's selection holder. Once the view is ready, checking a radio navigates at once,
 * and the button navigates on demand. navigate turns the checked id into fields on the shared
 * car-body request and picks the next destination.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.navigation.fragment.findNavController
import app.nornelia.NorneLiaFragment
import app.binding.RadioChoiceBinding
import directions.HadInsuranceFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName

class HadInsuranceFragment : NorneLiaFragment() {

    private lateinit var binding: RadioChoiceBinding

    // stays false until setupViews has finished, so restoring the saved choice doesn't navigate
    private var ready = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            RadioChoiceBinding.inflate(inflater, container, false)
        binding.label.text = getString(R.string.had_insurance_before)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Reset on each call because the fragment, and so this flag, can outlive its view when the
        // view is recreated from the back stack.
        ready = false
        val selected = bimeActivity.selectionHolder().selected()
        if (selected != null) {
            val value = selected.value
            if (value != null) {
                binding.button.isEnabled = true
                // These checks run before the listener below is attached, so restoring the stored
                // value does not navigate.
                if (value == "new") binding.radioGroup.check(R.id.no_insurance_before_new)
                if (value == "invalid") binding.radioGroup.check(R.id.had_insurance_before)
                if (value == "without") binding.radioGroup.check(R.id.had_insurance_before_new)
            }
        }

        binding.radioGroup.setOnCheckedChangeListener { radioGroup: RadioGroup, checkedId: Int ->
            binding.button.isEnabled = checkedId != View.NO_ID
            if (ready) navigate()
        }
        binding.button.setOnClickListener(::onNextClick)
        // Posting delays markReady until the current main-thread work, including view-state
        // restore, has finished, so checks applied during setup never trigger navigation.
        binding.root.post { markReady() }
    }

    private fun onNextClick(view: View) {
        navigate()
    }

    private fun markReady() {
        ready = true
    }

    fun navigate() {
        // Only had_insurance_before sets hasPreviousPolicy true and leads to the damaged-years
        // route. Every other choice first sets the last year to the first start year of the
        // activity's range. no_insurance_before_new then sets carIsNew and leaves
        // hasPreviousPolicy untouched, while the remaining choice sets hasPreviousPolicy false.
        if (binding.radioGroup.checkedRadioButtonId == R.id.had_insurance_before) {
            bimeActivity.carBodyRequest.hasPreviousPolicy = true
            findNavController().navigate(HadInsuranceFragmentDirections.actionToNoDamageYearsDamaged())
        }
        else {
            bimeActivity.carBodyRequest
                .setLastYear(ValueName(bimeActivity.yearRange().startYears().first().toString()))
            if (binding.radioGroup.checkedRadioButtonId == R.id.no_insurance_before_new)
                bimeActivity.carBodyRequest.carIsNew = true
            else bimeActivity.carBodyRequest.hasPreviousPolicy = false
            findNavController().navigate(HadInsuranceFragmentDirections.actionToNoDamageYears())
        }
    }
}
