/*
 * Collects the CVV2, expiry date and PIN for a card-to-card transfer. The source card, destination
 * card, amount and identifier arrive as navigation arguments, and the fragment sends the entered
 * values to the injected presenter to finalize the transfer. The presenter answers through the
 * DashboardView overrides: onTransactionInitiated finalizes a newly started transfer,
 * onTransactionResult hands the result to the hosting activity and closes it, and showError opens
 * a result sheet. The resend button is driven by timer callbacks stored on the Base application
 * object; initViews installs them and onDestroyView resets them to empty lambdas. The submit
 * button stays enabled only while all three input fields are non-empty.
 */
package ir.mimelin.android.ui.evrato.moneytransfer.moneyTransferFinalize.view

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import androidx.transition.TransitionManager
import app.binding.CardFormBinding
import ir.hamsaa.persiandatepicker.date.PersianDateImpl as DatePickerState
import app.datepicker.DatePickerShower
import app.model.account.ApiResponse
import app.payment.model.MoneyTransferFinalizeRequest
import app.payment.model.MoneyTransferInitiateRequest
import app.payment.model.ReceiptResponse
import app.payment.model.TransactionResponse
import app.transfer2.MoneyTransferView
import app.sheets.TransactionResultHelper
import app.util.AppHelper
import app.util.hide
import app.util.show
import app.fragment.BaseFragment
import app.view.dashboard.DashboardView
import app.view.dashboard.MoneyTransferFinalizeArgs
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.ui.evrato.moneytransfer.view.MoneyTransferActivity
import javax.inject.Inject

/**
 * The hosting activity must be a MoneyTransferActivity, because showError casts requireActivity()
 * to that type and would throw otherwise.
 */
class MoneyTransferFinalizeFragment :
        Hilt_MoneyTransferFinalizeFragment(),
        DashboardView {
    /**
     * Identifier of a transfer started from this screen. While it is null, every finalize call
     * falls back to args.identifier.
     */
    private var identifier: String? = null
    val args: MoneyTransferFinalizeArgs by navArgs()

    /**
     * Last date chosen in either expiry picker. Each picker opens at this date and overwrites it
     * on selection, so reopening the picker keeps the previous choice.
     */
    private var limits = DatePickerState()
    /**
     * Set after the first submit click and never reset in this class.
     */
    private var submitted = false
    private lateinit var binding: CardFormBinding

    /**
     * Injected presenter. Its results come back through the DashboardView overrides in this class.
     */
    @Inject lateinit var mPresenter: MoneyTransferView<DashboardView>

    override fun initViews(view: View) {
        binding.etExpireDate.disableInput()
        val application = requireActivity().application as Base
        // The resend button starts enabled only if the application's timer reports ready. The
        // three callbacks below disable it while the timer runs, show each tick's text on it, and
        // restore the resend label and enable it when the timer finishes.
        binding.btnResend.isEnabled = application.timerReady
        application.onTimerStart = {
            binding.btnResend.isEnabled = false
        }
        application.onTimerTick = {
            binding.btnResend.text = it
        }
        application.onTimerFinish = {
            binding.btnResend.isEnabled = true
            binding.btnResend.text = application.getString(R.string.panel_resend_confirm_code)
        }
        binding.tvSourceCardNumber.text =
                AppHelper.formatCardWithWideSpaces(
                        args.sourceDebitCard.cardNumber
                )
        binding.tvSourceOwner.text = args.sourceDebitCard.ownerName
        binding.tvDestinationCardNumber.text = AppHelper.formatCardWithSpaces(args.destinationDebitCard.cardNumber)
        binding.tvDestinationOwner.text = args.destinationDebitCard.ownerName

        val amount = args.amount
        // The amount is converted to Long for digit grouping, and the Rial unit word is appended.
        binding.tvAmount.text =
                AppHelper.formatWithGrouping(amount.toLong()) + " ریال"
        binding.btnExpireDate.setOnClickListener { view -> showExpiryPicker(view) }
        // The keyboard action on CVV2 hides the view and opens the same expiry picker as
        // showExpiryPicker, with identical arguments and callback.
        binding.etCvv2.setEditorActionListener {
            hideView()

            // The two year arguments are the current Persian year plus 20 and the current year,
            // e.g. 1423 and 1403. A null result leaves the field and limits untouched.
            DatePickerShower.show2(
                            requireContext(),
                            requireActivity().getString(R.string.exp_title),
                            DatePickerState().persianYear + 20,
                            DatePickerState().persianYear,
                            year = limits.persianYear,
                            month = limits.persianMonth,
                            day = limits.persianDay,
                            cancelable = false,
                            showTodayButton = false
                    ) {
                        if (it != null) {
                            limits.setDate(it.persianYear, it.persianMonth, it.persianDay)
                            // Only the last two digits of the year reach the format string:
                            // 1405.mod(100) gives 5, passed along with the month.
                            binding.etExpireDate.setText(
                                    getString(2131952200, it.persianYear.mod(100), it.persianMonth)
                            )
                            updateSubmitButton()
                        }
                    }
        }
        // The keyboard action on the PIN field only hides the view; it does not submit.
        binding.etPin.setEditorActionListener { hideView() }
        // Re-evaluates the submit button after every PIN edit.
        binding.etPin.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {}

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {}

                    override fun afterTextChanged(s: Editable?) {
                        updateSubmitButton()
                    }
                }
        )
        // Pre-fills the expiry from the source card's expYear and expMonth via toInt. Any
        // exception from the conversion or the formatting is swallowed, leaving the field as it
        // was.
        try {
            binding.etExpireDate.setText(
                    getString(
                            2131952200,
                            args.sourceDebitCard.expYear?.toInt(),
                            args.sourceDebitCard.expMonth?.toInt()
                    )
            )
        } catch (e: Exception) {}

        // The destination bank logo is drawn at the start of its label only when the card number
        // maps to a logo.
        val logoPayment = DebitCard.getLogoByCardNumber(args.destinationDebitCard.cardNumber)
        if (logoPayment != null) {
            binding.tvDestinationBank.setCompoundDrawablesWithIntrinsicBounds(logoPayment, 0, 0, 0)
        }
        // Checks every known bank and copies its Persian name into the destination or source bank
        // label when its logo equals the logo for that card number. If several banks match, the
        // last one wins.
        DebitCard.getAllCards().map { 
            if (it.logo == DebitCard.getLogoByCardNumber(args.destinationDebitCard.cardNumber)) {
                binding.tvDestinationBank.text = it.persianName
            }
            if (it.logo == DebitCard.getLogoByCardNumber(args.sourceDebitCard.cardNumber)) {
                binding.tvSourceBank.text = it.persianName
            }
        }
        val logoSource = DebitCard.getLogoByCardNumber(args.sourceDebitCard.cardNumber)
        if (logoSource != null) {
            binding.ivSourceBankLogo.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), logoSource)
            )
        }

        binding.btnSubmit.setOnClickListener { view -> onSubmitClicked(view) }

        // After each CVV2 edit the submit state is refreshed. At exactly 4 characters, focus
        // leaves CVV2 and moves to the expiry month.
        binding.etCvv2.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {}

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {}

                    override fun afterTextChanged(s: Editable?) {
                        updateSubmitButton()
                        if (binding.etCvv2.text.length == 4) {
                            binding.etCvv2.clearFocus()
                            binding.etExpireDate.focusMonth()
                        }
                    }
                }
        )

        // A completed expiry moves focus on to the PIN, so entry runs in the order CVV2, expiry,
        // PIN.
        binding.etExpireDate.onCompleteListener = { binding.etPin.requestFocus() }

        binding.btnResend.setOnClickListener { onResendClicked(it) }

        binding.etCvv2.gravity = Gravity.RIGHT
    }

    /**
     * Runs when the presenter reports a started transfer. The new identifier is stored and the
     * current field values go straight to finalization, so the user does not press submit again.
     */
    override fun onTransactionInitiated(moneyTransferInitiateResponseData: ReceiptResponse.Receipt2) {
        identifier = moneyTransferInitiateResponseData.identifier

        val payload =
                MoneyTransferFinalizeRequest(
                        args.sourceDebitCard.cardNumber,
                        binding.etPin.text.toString(),
                        binding.etCvv2.text.toString(),
                        binding.etExpireDate.getText(),
                        args.destinationDebitCard.cardNumber
                )
        hideView()
        // identifier was just set from the response, so args.identifier is used only when the
        // response carried none.
        mPresenter.finalizeMoneyTransfer(
                identifier
                        ?: args.identifier,
                payload
        )
    }
    /**
     * Opens the Persian date picker for the card expiry. The chosen day is kept in limits, but
     * only the year and month are written to the field.
     */
    private fun showExpiryPicker(view: View) {
        DatePickerShower.show2(
                        requireContext(),
                        requireActivity().getString(R.string.exp_title),
                        DatePickerState().persianYear + 20,
                        DatePickerState().persianYear,
                        year = limits.persianYear,
                        month = limits.persianMonth,
                        day = limits.persianDay,
                        cancelable = false,
                        showTodayButton = false
                ) {
                    if (it != null) {
                        limits.setDate(it.persianYear, it.persianMonth, it.persianDay)
                        binding.etExpireDate.setText(
                                getString(
                                        2131952200,
                                        it.persianYear.mod(100),
                                        it.persianMonth
                                )
                        )
                        updateSubmitButton()
                    }
                }
    }

    /**
     * Only checks that CVV2, PIN and expiry are all non-empty; their lengths are not checked here.
     */
    private fun updateSubmitButton() {
        binding.btnSubmit.isEnabled =
                binding.etCvv2.text.isNotEmpty() &&
                        binding.etPin.text.isNotEmpty() &&
                        binding.etExpireDate.getText().isNotEmpty()
    }

    /**
     * The first click finalizes the transfer from args, or the stored identifier if one exists,
     * using the current field values.
     */
    private fun onSubmitClicked(view: View) {
        if (!submitted) {
            val payload =
                    MoneyTransferFinalizeRequest(
                            args.sourceDebitCard.cardNumber,
                            binding.etPin.text.toString(),
                            binding.etCvv2.text.toString(),
                            binding.etExpireDate.getText(),
                            args.destinationDebitCard.cardNumber
                    )
            hideView()
            mPresenter.finalizeMoneyTransfer(
                    identifier
                            ?: args.identifier,
                    payload
            )
            // submitted is set as soon as the presenter call is made, whatever its outcome.
            submitted = true
        } else {
            // Later attempts start a new transfer instead of finalizing the first one
            submitTransfer()
        }
    }

    /**
     * Hides any earlier message, then asks the presenter to resubmit the card transfer for
     * args.identifier with both card numbers.
     */
    private fun onResendClicked(view: View) {
        binding.tvMessage.hide()
        mPresenter.submitCardTransfer(
                args.identifier,
                args.sourceDebitCard.cardNumber,
                args.destinationDebitCard.cardNumber
        )
    }

    /**
     * Each time the presenter ends a progress state, the application's resend timer starts, which
     * disables btnResend through onTimerStart.
     */
    override fun hideProgress() {
        val application = requireActivity().application as Base
        application.startTimer()
    }

    /**
     * Animates the message label into view with a delayed transition on the root.
     */
    override fun showMessage(message: String) {
        TransitionManager.beginDelayedTransition(binding.root)
        binding.tvMessage.setText(message)
        binding.tvMessage.show()
    }

    /**
     * The sheet shows the error's description, or a fixed Persian fallback text when the error or
     * its description is null.
     */
    override fun showError(error: ApiResponse?) {
        hideView()
        val resultSheet =
                TransactionResultHelper(requireContext())
                        .setTransaction(null)
                        .setButtonListener(requireActivity() as MoneyTransferActivity)
                        .setError(
                                error?.description
                                        ?: "خطایی رخ داد"
                        )
                        .setShowAltButtons(false)
                        .setShowRetry(false)
                        .setShowErrorActions(false)
                        .setShowCloseButton(false)
                        .setShowIcons(true)
                        .setShowCloseButton(false)

        resultSheet.show()

        // Codes "005" and "-1" also clear the CVV2, expiry and PIN so they must be typed again;
        // "051" keeps them.
        if (error?.error == "005" || error?.error == "-1") {
            binding.etCvv2.setText("")
            binding.etExpireDate.setText("")
            binding.etPin.setText("")
        }

        // These codes keep the user on this screen to retry
        if (error?.error == "005" || error?.error == "051" || error?.error == "-1") {
        } else {
            // Any other code, including a null error, closes the sheet and the activity after 1.5
            // seconds. The isAdded check skips this if the fragment has been detached in the
            // meantime.
            binding.etCvv2.postDelayed({ if (isAdded) dismissAndFinish(resultSheet) }, 1500L)
        }
    }

    /**
     * Dismisses the result sheet before finishing the activity.
     */
    private fun dismissAndFinish(bottomsheet: TransactionResultHelper) {
        bottomsheet.dismissDialog()
        requireActivity().finish()
    }

    /**
     * The window resizes for the soft keyboard so the form stays visible while typing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        requireActivity()
                .getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = CardFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Replaces the timer callbacks with no-ops so the application stops writing to this fragment's
     * binding once its view is gone.
     */
    override fun onDestroyView() {
        val application = requireActivity().application as Base
        application.onTimerStart = {}
        application.onTimerTick = {}
        application.onTimerFinish = {}
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The presenter is attached before the base class's onViewCreated runs.
        mPresenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Starts a fresh transfer with the same cards, amount and description. The presenter's answer
     * arrives in onTransactionInitiated, which then finalizes it.
     */
    fun submitTransfer() {
        hideView()
        // The client string reads "Android - Android ", then the OS release, two spaces and a
        // dash, the manufacturer, a dash and the model. For example, release 13 gives "Android -
        // Android 13  - " followed by the manufacturer and model. An empty description is sent as
        // null.
        val cardSource =
                MoneyTransferInitiateRequest(
                        args.sourceDebitCard.cardNumber,
                        args.destinationDebitCard.cardNumber,
                        args.amount,
                        getDeviceId(),
                        "Android - Android " +
                                Build.VERSION.RELEASE +
                                "  - " +
                                Build.MANUFACTURER +
                                " - " +
                                Build.MODEL,
                        if (args.description.isEmpty()) null else args.description
                )
        mPresenter.initiateMoneyTransfer(cardSource)
    }

    /**
     * Returns result.data to the calling activity under EXTRA_TRANSACTION with RESULT_OK. The
     * presenter is asked to check the destination card only when that data carries an identifier,
     * and the activity finishes in either case.
     */
    override fun onTransactionResult(result: TransactionResponse) {
        val intent = Intent()
        intent.putExtra(
                "EXTRA_TRANSACTION",
                result.data
        )
        requireActivity().setResult(Activity.RESULT_OK, intent)
        result.data?.identifier?.let {
            mPresenter.checkDestinationCard(
                    it,
                    args.destinationDebitCard.cardNumber
            )
        }
        requireActivity().finish()
    }

}
