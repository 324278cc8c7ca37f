/*
 * Asks the user for a refund reason from three radio rows and passes it on to the next refund
 * step. Taps and radio checks keep at most one row selected. The button refuses to continue until
 * a row is chosen, then maps the row to a RefundReason. It navigates with the trip identifier, the
 * trip type and the reason's string. RefundReason.fromString turns that string back into an enum
 * later, in the payment-way step.
 */
package ir.mimelin.android.ui.evrato.flight.refund.reason

import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.ListItemButtonsBinding
import javax.inject.Inject
import app.fragment.BaseFragment
import refundreason.Presenter
import refundreason.ReasonArgs
import refundreason.ReasonDirections

@AndroidEntryPoint
class ReasonFragment : Hilt_ReasonFragment() {

    @Inject
    lateinit var presenter: Presenter<Any>
    /**
     * Assigned in onCreateView, so initViews, which reads it, must run after the view is inflated.
     */
    lateinit var binding: ListItemButtonsBinding
    val args: ReasonArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ListItemButtonsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Rows map to reasons as follows: thirdItem is PersonalReason, firstItem is FlightCancel and
     * secondItem is ChangesOnScheduleMorethanTwoH.
     */
    override fun initViews(view: View) = with(binding) {
        // Each row click toggles its own radio and, only when that leaves it checked, clears the
        // other two.
        thirdItem.setOnClickListener {
            thirdItem.toggleRadio()
            if (thirdItem.isRadioChecked()) {
                secondItem.setRadioChecked(false)
                firstItem.setRadioChecked(false)
            }
        }

        secondItem.setOnClickListener {
            secondItem.toggleRadio()
            if (secondItem.isRadioChecked()) {
                thirdItem.setRadioChecked(false)
                firstItem.setRadioChecked(false)
            }
        }

        firstItem.setOnClickListener {
            firstItem.toggleRadio()
            if (firstItem.isRadioChecked()) {
                secondItem.setRadioChecked(false)
                thirdItem.setRadioChecked(false)
            }
        }

        // These cover checks made on the radio button directly, keeping the same one-of-three rule
        // as the row clicks.
        thirdItem.setOnRightRadioButtonOnCheckListener { checked ->
            if (checked) {
                secondItem.setRadioChecked(false)
                firstItem.setRadioChecked(false)
            }
        }

        secondItem.setOnRightRadioButtonOnCheckListener { checked ->
            if (checked) {
                thirdItem.setRadioChecked(false)
                firstItem.setRadioChecked(false)
            }
        }

        firstItem.setOnRightRadioButtonOnCheckListener { checked ->
            if (checked) {
                secondItem.setRadioChecked(false)
                thirdItem.setRadioChecked(false)
            }
        }

        // Evaluated only at setup. When thirdItem's switch is on, these handlers replace the first
        // and second row click handlers set above, so tapping those rows only turns their switch
        // off.
        if (thirdItem.isSwitchChecked()) {
            firstItem.setOnClickListener {
                firstItem.setSwitchCheck(false)
            }
            secondItem.setOnClickListener {
                secondItem.setSwitchCheck(false)
            }
        }

        button.setOnClickListener {
            // If no row is checked, the user is shown a message and nothing else happens.
            if (!(thirdItem.isRadioChecked() || firstItem.isRadioChecked() || secondItem.isRadioChecked())) {
                showMessage3("\u0644\u0637\u0641\u0627 \u06cc\u06a9\u06cc \u06af\u0632\u06cc\u0646\u0647\u200c\u200c\u0647\u0627 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f")
                return@setOnClickListener
            }

            // Given the guard above, the else branch means secondItem is the checked row.
            val reason = when {
                thirdItem.isRadioChecked() -> RefundReason.PersonalReason
                firstItem.isRadioChecked() -> RefundReason.FlightCancel
                else -> RefundReason.ChangesOnScheduleMorethanTwoH
            }

            // Only reasonStr travels forward; the receiving side rebuilds the enum from it with
            // fromString.
            val direction = ReasonDirections.actionReasonFragmentToList(
                args.identifier(),
                args.tripType(),
                reason.reasonStr
            )

            findNavController().navigate(direction)
        }
    }

    @Keep
    enum class RefundReason(val reasonStr: String) {
        PersonalReason("PersonalReason"),
        FlightCancel("FlightCancel"),
        ChangesOnScheduleMorethanTwoH("ChangesOnScheduleMorethanTwoH");

        companion object {
            /**
             * Matching is exact and case-sensitive. "FlightCancel" gives FlightCancel, while
             * "flightcancel", an empty string or any other text, "PersonalReason" included, gives
             * PersonalReason.
             */
            fun fromString(reasonStr: String): RefundReason {
                return when (reasonStr) {
                    "FlightCancel" -> FlightCancel
                    "ChangesOnScheduleMorethanTwoH" -> ChangesOnScheduleMorethanTwoH
                    else -> PersonalReason
                }
            }
        }
    }

    companion object
}
