/*
 * Lets the user choose one of two refund payment methods, each a row with a radio (charge7030 and
 * bankAccount), and submits the refund request to the presenter. The choice is combined with the
 * navigation arguments into a RefundRequest. The presenter is attached in onViewCreated and
 * detached in onDestroyView, so its callbacks reach this view only while the view exists. After a
 * submit it can call navigateToResult to move to the result screen.
 */
package ir.mimelin.android.ui.evrato.flight.refund.pay_way

import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.flight.refund.reason.ReasonFragment
import ir.mimelin.android.ui.evrato.flight.refund.result_of_refund.RefundType
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_pay_way_confirm.*
import app.model.search.RefundRequest
import app.fragment.BaseFragment
import refundpayway.PayWayArgs
import refundpayway.PayWayDirections
import refundpayway.PayWayView
import refundpayway.Presenter

@AndroidEntryPoint
class PayWayFragment : Hilt_PayWayFragment(), PayWayView {

    /**
     * Navigation arguments are read lazily on first access; onRefundSubmit takes identifier,
     * tripType, reason and person from them.
     */
    val args by navArgs<PayWayArgs>()

    @Inject
    lateinit var mPresenter: Presenter<PayWayView>

    @Keep
    enum class PayWayString(val payWayStr: String) {
        Credit("Credit"),
        Bank("BankPayment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pay_way_confirm, container, false)
    }

    override fun onDestroyView() {
        // Detaching before super tears the view down means the presenter stops holding this view
        // before its widgets go away.
        mPresenter.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mPresenter.attach(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initViews(view: View) {
        charge7030.setOnClickListener(::onCreditClick)
        bankAccount.setOnClickListener(::onBankClick)

        // The check listeners keep the two radios exclusive when a radio button itself is checked;
        // the click handlers above do the same for taps on the row.
        charge7030.setOnRightRadioButtonOnCheckListener { checked ->
            if (checked) bankAccount.setRadioChecked(false)
        }
        bankAccount.setOnRightRadioButtonOnCheckListener { checked ->
            if (checked) charge7030.setRadioChecked(false)
        }

        // This is checked only once, at setup. If charge7030's switch is on at that moment, this
        // replaces onBankClick, so tapping the bank row only turns its switch off and no longer
        // toggles its radio.
        if (charge7030.isSwitchChecked())
            bankAccount.setOnClickListener(::onBankSwitchUncheck)

        onlineRefund.setOnClickListener(::onRefundSubmit)
    }

    /**
     * Toggling may leave both radios unchecked; this is allowed because onRefundSubmit falls back
     * to Credit.
     */
    private fun onCreditClick(view: View) {
        charge7030.toggleRadio()
        if (charge7030.isRadioChecked())
            bankAccount.setRadioChecked(false)
    }

    private fun onBankClick(view: View) {
        bankAccount.toggleRadio()
        if (bankAccount.isRadioChecked())
            charge7030.setRadioChecked(false)
    }

    private fun onBankSwitchUncheck(view: View) {
        bankAccount.setSwitchCheck(false)
    }

    private fun onRefundSubmit(view: View) {
        // Charge7030 wins if checked, then bankAccount. With neither checked, the request still
        // goes out as "Credit".
        val payWayName = when {
            charge7030.isRadioChecked() ->
                PayWayString.Credit.payWayStr
            bankAccount.isRadioChecked() ->
                PayWayString.Bank.payWayStr
            else -> PayWayString.Credit.payWayStr
        }
        args.run {
            mPresenter.submitRefund(
                RefundRequest(
                    identifier = identifier,
                    tripType = tripType,
                    refundType = when (ReasonFragment.RefundReason.fromString(this.reason)) {
                        ReasonFragment.RefundReason.PersonalReason -> RefundType.NORMAL_REFUND.type
                        ReasonFragment.RefundReason.FlightCancel,
                        ReasonFragment.RefundReason.ChangesOnScheduleMorethanTwoH -> RefundType.FULL_REFUND.type
                    },
                    refundReason = this.reason,
                    refundPaymentType = payWayName,
                    refundPassengers = args.person.personId!!
                )
            )
        }
    }

    /**
     * Invoked through PayWayView, by the presenter, once the refund has been submitted.
     */
    override fun navigateToResult() {
        val direction = PayWayDirections.actionPayWayFragmentToResultRefunfFragment()
        findNavController().navigate(direction)
    }

    companion object
}
