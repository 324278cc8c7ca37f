/*
 * Lets the user pick or type a source card, a destination card and a rial amount, checks them, and
 * starts a card-to-card transfer. Input listeners keep sourceCard and destinationCard in step with
 * the typed text, and open a saved-card sheet whose list depends on selectionTarget.
 * showDebitCards and showHistory fill savedCards, ownedCards and availableBanks. On submit, a
 * source bank flagged isMPL goes straight to MoneyTransferActivity.openTransferScreen; any other
 * bank sends a MoneyTransferInitiateRequest, and onResponse shows the returned receipt in a sheet
 * that can save the destination card before opening the same screen. initViews reads binding, so
 * it must run after onCreateView has inflated it.
 */
package ir.mimelin.android.ui.evrato.moneytransfer.moneyTransferInitiate.view

import android.content.Context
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import app.bottomsheet.BottomSheetRowModel
import com.google.android.material.card.MaterialCardView
import currency.CurrencyFormatter
import databinding.FragmentMoneyTransferInitiateBinding
import debitcard.DebitCardBaseFragment
import app.debitcard.DebitCardListView
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.ui.evrato.cards.cards.add.view.AddCardActivity
import ir.mimelin.android.ui.evrato.moneytransfer.view.MoneyTransferActivity
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.pxFromIntAsFloat
import ir.mimelin.android.widget.CustomEditText
import app.ui.inquiry.LayoutParamsHelper
import app.model.UserPhoneNumber
import app.payment.model.AvailableBankResponse.Data as AvailableBank
import app.payment.model.MoneyTransferInitiateRequest
import app.payment.model.ReceiptResponse
import app.sheets.ListBottomSheetBuilder
import app.transfer.MoneyTransferPresenter
import app.util.FontUtils
import app.util.AppHelper
import java.io.Serializable
import java.math.BigDecimal
import javax.inject.Inject

class MoneyTransferInitiateFragment : DebitCardBaseFragment(), DebitCardListView {


    @Keep
    data class Data(var sourcePan: DebitCard,
                    var amount: String,
                    var destinationPan: DebitCard,
                    var identifier: String,
                    var description: String) : Serializable


    @Inject
    lateinit var presenter: MoneyTransferPresenter<DebitCardListView>
    private lateinit var binding: FragmentMoneyTransferInitiateBinding
    /**
     * Banks the transfer service supports. It stays null until showHistory runs, and it is kept
     * across view recreation, so initViews asks the presenter for it only once.
     */
    private var availableBanks: List<AvailableBank>? = null
    /**
     * Every saved card, plus one extra DebitCard with itemType 12 that showDebitCards appends.
     */
    private var savedCards = arrayListOf<DebitCard>()
    /**
     * The subset of savedCards whose isOwnsTheCard is true, plus the same extra itemType 12 entry.
     */
    private var ownedCards = arrayListOf<DebitCard>()

    lateinit var bottomSheet: SavedCardsBottomSheet
    /**
     * Which field the card sheet is serving: 1 for the source field, 2 for the destination field,
     * and 0 before either field is clicked.
     */
    private var selectionTarget = 0

    companion object

    /**
     * Last amount read on submit. It lives on the fragment, so initViews can put it back into the
     * field when the view is rebuilt.
     */
    var amount: String? = null
    /**
     * Card matching the typed source number. The source text listener resets it on every change,
     * and it is null when a number of six or more digits matches no known bank.
     */
    private var sourceCard: DebitCard? = null
    private var destinationCard: DebitCard? = null

    /**
     * Checks the inputs in a fixed order and stops at the first failure: source card, destination
     * card, amount, source bank coverage, then identical cards. Only input that passes every check
     * reaches one of the two transfer paths.
     */
    private fun onSubmitClicked(view: View?) {
        hideView()

        amount = binding.edtAmount.text

        binding.edtSourceCard.clearError()
        binding.edtDestinationCard.clearError()

        when {
            // A null card counts as length 0, so both a missing card and a number shorter than 16
            // digits fail here.
            sourceCard?.cardNumber?.length ?: 0 < 16 -> {
                when {
                    // Non-empty text with a null card means findCardByCardNumber found no bank for
                    // the digits. The other error covers an empty or still-short number.
                    sourceCard == null && binding.edtSourceCard.text.isNotEmpty() -> binding.edtSourceCard.error = getString(R.string.bank_number_wrong)
                    else -> binding.edtSourceCard.error = getString(R.string.enter_source_card_number)
                }
                binding.edtSourceCard.requestFocus()
                // Scrolls to the field's own x and y inside the scroll view so the field with the
                // error is brought into view.
                binding.scrollView.smoothScrollTo(binding.edtSourceCard.x.toInt(), binding.edtSourceCard.y.toInt())
            }
            destinationCard?.cardNumber?.length ?: 0 < 16 -> {
                when {
                    destinationCard == null && binding.edtDestinationCard.text.isNotEmpty() -> binding.edtDestinationCard.error = getString(R.string.bank_number_wrong)
                    else -> binding.edtDestinationCard.error = getString(2131952112)
                }
                binding.edtDestinationCard.requestFocus()
                binding.scrollView.smoothScrollTo(binding.edtDestinationCard.x.toInt(), binding.edtDestinationCard.y.toInt())
            }
            binding.edtAmount.isEmpty() -> {
                binding.edtAmount.error = getString(R.string.enter_amout)
                binding.edtAmount.requestFocus()
                binding.scrollView.smoothScrollTo(binding.edtAmount.x.toInt(), binding.edtAmount.y.toInt())
            }

            // Compares the first six digits of the source number with every bank's bankPans. If
            // availableBanks has not loaded yet, firstOrNull on null yields null, so this branch
            // also fires and reports the bank as not covered.
            availableBanks?.firstOrNull { it.bankPans.any { bin -> bin == binding.edtSourceCard.text.subSequence(0, 6) } } == null -> {
                // Builds the message from the source bank's persianName followed by a fixed
                // Persian suffix.
                showMessage3(DebitCard.findCardByCardNumber(binding.edtSourceCard.text ?: "")?.persianName + " تحت پوشش نمی\u200cباشد. ")
            }

            // Compares the raw texts of the two fields, so the same number typed in both is
            // rejected.
            binding.edtDestinationCard.text == binding.edtSourceCard.text -> {

                showMessage3(getString(2131952834))
            }
            else -> if (availableBanks?.firstOrNull {
                    it.bankNameEn == DebitCard.findCardByCardNumber(binding.edtSourceCard.text ?: "")?.bankName
                }?.isMPL == true) {
                // The earlier checks have already made sure both cards are non-null, so the !!
                // operators here cannot throw. The identifier and description are left empty on
                // this path.
                val data = Data(sourceCard!!, amount.toString(), destinationCard!!, "", "")
                (requireActivity() as MoneyTransferActivity).openTransferScreen(data)
            } else {

                val sku = Build.MODEL
                val apiVersion = Build.VERSION.RELEASE
                val manufacturer = Build.MANUFACTURER

                val sourcePan = binding.edtSourceCard.text
                val destinationPan = binding.edtDestinationCard.text
                val hashCode = getDeviceId()
                val amount = binding.edtAmount.text
                // For example, release 13, manufacturer M and model X give "Android - Android 13
                // - M - X", with two spaces before the second dash.
                val deviceInfo = "Android - " +
                      "Android $apiVersion  - $manufacturer" +
                      " - $sku"
                // The request carries the raw card texts, the amount text, getDeviceId() and the
                // device string.
                presenter.initiateTransfer(MoneyTransferInitiateRequest(sourcePan, destinationPan, amount, hashCode, deviceInfo))
            }
        }
    }


    /**
     * Shows the returned receipt (source, amount, destination, receiver name) in a list bottom
     * sheet. Its row click can save the destination card and then opens the transfer screen with
     * the receipt's data.
     */
    override fun onResponse(moneyTransferInitiateResponseData: ReceiptResponse.Receipt2) {
        ListBottomSheetBuilder(requireContext()).
        setOnButtonClick(object : ListBottomSheetBuilder.OnItemButtonClickListener {
            override fun onRowClick(bottomSheet: ListBottomSheetBuilder) {
                // The destination card is saved only when the sheet's checkbox is ticked.
                if (bottomSheet.isCheckBoxChecked()) {
                    val debitCard = DebitCard()
                    debitCard.cardNumber = moneyTransferInitiateResponseData.destinationPan ?: ""
                    debitCard.ownerName = moneyTransferInitiateResponseData.receiverName ?: ""
                    // Finds the bank by matching the first six digits of the destination number
                    // against every known card's bins. The break leaves only the inner loop, so
                    // the scan continues through the remaining cards.
                    for (debitcarditem in DebitCard.getAllCards()) {
                        for (item in debitcarditem.bins!!) {
                            if (item == moneyTransferInitiateResponseData.destinationPan?.substring(0, 6)) {
                                debitCard.persianName = debitcarditem.persianName
                                debitCard.bankName = debitcarditem.bankName
                                break

                            }
                        }
                    }
                    presenter.saveDebitCard(debitCard)
                    // Reloads the saved cards so the new card reaches savedCards through
                    // showDebitCards.
                    presenter.loadSavedCards()
                }
                bottomSheet.dismiss()

                // Uses the saved source card when its number matches the receipt, and otherwise a
                // bare DebitCard holding only the number. The amount, receiver and identifier are
                // taken from the receipt, not from the form.
                val referencedData = MoneyTransferInitiateFragment.Data(
                      savedCards.firstOrNull { it.cardNumber == moneyTransferInitiateResponseData.sourcePan }
                            ?: DebitCard().apply {
                                cardNumber = moneyTransferInitiateResponseData.sourcePan
                                        ?: ""
                            },
                      moneyTransferInitiateResponseData.amountRial.toString(),
                      DebitCard().apply {
                          cardNumber = moneyTransferInitiateResponseData.destinationPan ?: ""
                          ownerName = moneyTransferInitiateResponseData.receiverName ?: ""
                      },
                      moneyTransferInitiateResponseData.identifier ?: "", "")
                (requireActivity() as MoneyTransferActivity).openTransferScreen(referencedData)
            }

        }).setTitle(getString(R.string.check_receipt)).
        showLayout().
        addItem(BottomSheetRowModel(title = getString(R.string.source_pan),
                                    data = AppHelper.formatCardWithDashes(moneyTransferInitiateResponseData.sourcePan),
                                    leftIcon = DebitCard.getLogoByCardNumber(moneyTransferInitiateResponseData.sourcePan)
        )).
        addItem(BottomSheetRowModel(title = getString(R.string.amount),
                                    data = "${AppHelper.formatWithGrouping(moneyTransferInitiateResponseData.amountRial?.toLong())} ریال"
        )).
        addItem(BottomSheetRowModel(title = getString(R.string.destination_pan),
                                    data = AppHelper.formatCardWithDashes(moneyTransferInitiateResponseData.destinationPan),
                                    leftIcon = DebitCard.getLogoByCardNumber(moneyTransferInitiateResponseData.destinationPan)
        )).
        addItem(BottomSheetRowModel(title = getString(R.string.m_m_receiver_name),
                                    data = moneyTransferInitiateResponseData.receiverName)).
        apply {
            val found =
                  savedCards.firstOrNull { it.cardNumber == destinationCard?.cardNumber };
            // When the destination number is already among the saved cards, hideLayout is called
            // on the sheet before it is shown.
            if (found != null) hideLayout()
        }.
        show()

    }


    /**
     * Attaches the presenter, fetches banks only if not cached, and restores the fields from
     * sourceCard, destinationCard and amount before setupInputListeners runs. Because of that
     * order, restoring the text does not go through the change listeners.
     */
    override fun initViews(view: View) {

        presenter.attachView(this)
        baseActivity?.presenter = presenter
        // Passes this presenter to the base activity, which can then reach the same instance.
        if (availableBanks == null) presenter.loadTransactions()

        binding.edtAmount.amountUnit = getString(R.string.rial)
        binding.edtSourceCard.text = sourceCard?.cardNumber ?: ""
        binding.edtDestinationCard.text = destinationCard?.cardNumber ?: ""
        binding.edtAmount.text = amount ?: ""
        setupInputListeners()
        // Created here rather than in setupInputListeners; its listeners touch it only when a
        // field is clicked, which is later.
        bottomSheet = SavedCardsBottomSheet(requireContext())
        presenter.loadSavedCards()

    }

    /**
     * Stores the saved cards and splits out the owned ones for the source picker. The assignment
     * keeps the caller's list rather than a copy, so adding the itemType 12 entry also changes
     * that list.
     */
    override fun showDebitCards(saved: java.util.ArrayList<DebitCard>) {
        savedCards = saved
        ownedCards = ArrayList(saved.filter { it.isOwnsTheCard });
        // The same DebitCard instance, with itemType 12, is appended to both lists.
        DebitCard().also {
            it.itemType = 12
            savedCards.add(it)
            ownedCards.add(it)
        }

    }

    override fun showHistory(availableBanks: List<AvailableBank>) {
        this.availableBanks = availableBanks

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the soft keyboard hidden when the screen first appears.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMoneyTransferInitiateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Pairs with attachView in initViews, so the presenter holds no view after this view is
        // destroyed.
        presenter.detachView()
        super.onDestroyView()
    }


    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, including after AddCardActivity closes, so newly
        // added cards show up in the sheet.
        presenter.loadSavedCards()
    }

    /**
     * Loads the card sheet for the current selectionTarget. The source sheet lists only
     * ownedCards; the destination sheet lists savedCards minus the typed source number. In both, a
     * pick writes the card number into the target field, and "add" opens AddCardActivity with the
     * current card and the matching ownership flag.
     */
    private fun showSavedCardsSheet() {
        when (selectionTarget) {
            1 -> {
                bottomSheet.setSavedCards(
                    items = ownedCards,
                    onItemClick = { card ->
                        when (selectionTarget) {
                            1 -> view?.findViewById<CustomEditText>(R.id.edtSourceCard)!!.setText(card.cardNumber)
                            2 -> view?.findViewById<CustomEditText>(R.id.edtDestinationCard)!!.setText(card.cardNumber)
                        }
                        bottomSheet.dismiss()
                    },
                    onAddClick = {
                        bottomSheet.dismiss()

                        when (selectionTarget) {

                            // A source card is added as owned, so "owns_the_card" is true.
                            1 -> {
                                startActivity(
                                    Intent(requireActivity(), AddCardActivity::class.java)
                                        .putExtra("owns_the_card", true)
                                        .putExtra("param_object", sourceCard)
                                )
                            }

                            // A destination card is added as not owned, so "owns_the_card" is
                            // false.
                            2 -> {
                                startActivity(
                                    Intent(requireActivity(), AddCardActivity::class.java)
                                        .putExtra("owns_the_card", false)
                                        .putExtra("param_object", destinationCard)
                                )
                            }
                        }
                    }
                )
            }

            2 -> {
                // When no filter is applied, arr is savedCards itself, so any add below changes
                // savedCards directly.
                var arr = savedCards
                // Checks the child count of the source field as a ViewGroup; only when it has
                // children is the source number filtered out.
                if (view?.findViewById<ViewGroup>(R.id.edtSourceCard)!!.childCount != 0) {
                    arr = ArrayList(savedCards.filter { it.cardNumber != view?.findViewById<CustomEditText>(R.id.edtSourceCard)!!.text })
                }

                // Filtering can drop nothing, but a new list is built, so this puts back an
                // itemType 12 entry when the list has none.
                if (!arr.any { it.itemType == 12 }) {
                    arr.add(DebitCard().also { it.itemType = 12 })
                }
                bottomSheet.setSavedCards(
                    items = arr,
                    onItemClick = { card ->
                        when (selectionTarget) {
                            1 -> view?.findViewById<CustomEditText>(R.id.edtSourceCard)!!.setText(card.cardNumber)
                            2 -> view?.findViewById<CustomEditText>(R.id.edtDestinationCard)!!.setText(card.cardNumber)
                        }
                        bottomSheet.dismiss()
                    },
                    onAddClick = {
                        bottomSheet.dismiss()

                        when (selectionTarget) {

                            1 -> {
                                startActivity(
                                    Intent(requireActivity(), AddCardActivity::class.java)
                                        .putExtra("owns_the_card", true)
                                        .putExtra("param_object", sourceCard)
                                )
                            }

                            2 -> {
                                startActivity(
                                    Intent(requireActivity(), AddCardActivity::class.java)
                                        .putExtra("owns_the_card", false)
                                        .putExtra("param_object", destinationCard)
                                )
                            }
                        }
                    }
                )
            }

        }
    }

    /**
     * Wires the two card fields to the saved-card sheet, and wires all three inputs to keep the
     * card fields, focus, submit button and toman preview up to date.
     */
    private fun setupInputListeners() {

        binding.edtSourceCard.setMListener(object : CustomEditText.CustomEditTextListener {
            override fun onClick(view: View) {
                bottomSheet.setTitle(R.string.source_card)
                // Must be set before showSavedCardsSheet, which picks the list by this value; the
                // sheet's click callbacks read it again.
                selectionTarget = 1
                showSavedCardsSheet()
                bottomSheet.show()

            }

            override fun onLongClick(view: View) {
            }

            override fun onRowClick(userPhoneNumber: UserPhoneNumber) {
            }
        })



        binding.edtDestinationCard.setMListener(object : CustomEditText.CustomEditTextListener {
            override fun onClick(view: View) {
                bottomSheet.setTitle(R.string.destination_card)
                selectionTarget = 2
                showSavedCardsSheet()
                bottomSheet.show()
            }

            override fun onLongClick(view: View) {
            }

            override fun onRowClick(userPhoneNumber: UserPhoneNumber) {
            }
        })

        binding.edtSourceCard.setMTextChangeListener(object : CustomEditText.CustomEditTextChangeListener {
            override fun onTextChanged(text: String?) {

                // The submit button is enabled only once both numbers are 16 characters and the
                // amount is longer than three characters. Nothing in these listeners sets it back
                // to disabled.
                if (binding.edtSourceCard.text.length == 16 && binding.edtDestinationCard.text.length == 16 && binding.edtAmount.text.length > 3) {
                    binding.btnSubmit.isEnabled = true
                }

                binding.edtSourceCard.clearError()
                // From the sixth character on, the card comes from findCardByCardNumber with its
                // number replaced by the full text, or is null when no bank matches. Shorter text
                // gives a bare DebitCard built from that text.
                sourceCard = if (text != null && text.length > 5) {
                    DebitCard.findCardByCardNumber(text)?.also { it.cardNumber = text }
                } else {
                    text?.let { DebitCard("", "", it, "", "", false) }
                }

                // A complete 16-digit number moves focus on to the destination field.
                if (text?.length == 16) {
                    binding.edtSourceCard.clearFocus()
                    binding.edtDestinationCard.requestFocus()
                }

            }

            override fun onTextCleared() {

            }

        })

        binding.edtDestinationCard.setMTextChangeListener(object : CustomEditText.CustomEditTextChangeListener{
            override fun onTextChanged(text: String?) {
                if (binding.edtSourceCard.text.length == 16 && binding.edtDestinationCard.text.length == 16 && binding.edtAmount.text.length > 3) {
                    binding.btnSubmit.isEnabled = true
                }
                binding.edtDestinationCard.clearError()
                destinationCard = if (text != null && text.length > 5) {
                    DebitCard.findCardByCardNumber(text)?.also { it.cardNumber = text }
                } else {
                    text?.let { DebitCard("", "", it, "", "", false) }
                }
                // A complete destination number moves focus on to the amount field.
                if (text?.length == 16) {
                    binding.edtDestinationCard.clearFocus()
                    binding.edtAmount.requestFocus()
                }
            }

            override fun onTextCleared() {
            }
        })

        binding.edtAmount.addTextChangedListener(object : TextWatcher {
            // Shows a toman preview under the amount once it is longer than three characters, and
            // clears the preview otherwise.
            override fun afterTextChanged(s: Editable) {
                if (binding.edtAmount.text.length > 3) {
                    if (binding.edtSourceCard.text.length == 16 && binding.edtDestinationCard.text.length == 16) {
                        binding.btnSubmit.apply {
                            isEnabled = true

                        }
                    }


                    // Rials are converted to tomans by whole-number division by ten, for example
                    // 12345 rials become 1234. toLong throws if the text is not a whole number.
                    val cf = CurrencyFormatter(
                        BigDecimal(
                            binding.edtAmount.text.toLong() / 10
                        ), "تومان")
                    binding.edtAmount.setBottomInfo(
                        cf.format(),
                        ContextCompat.getColor(requireContext(), R.color.text_colorInverse),
                        2131296262,
                        17
                    )


                }else{
                    binding.edtAmount.setBottomInfo(
                        "",
                        ContextCompat.getColor(requireContext(), R.color.text_colorInverse),
                        2131296262,
                        17
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        binding.btnSubmit.setOnClickListener { view -> onSubmitClicked(view) }

    }

    /**
     * Card-style tile with a 24 by 24 dp centred icon above a small light-font label, with 4 dp of
     * padding around both the tile and its content.
     */
    class BankItemView(context: Context) : FrameLayout(context) {
        val image: ImageView
        val text: TextView

        init {
            val padding = dpToPxCeilInt(4)
            setPadding(padding, padding, padding, padding)
            val imageCard = MaterialCardView(context).apply {
                cardElevation = 0f
                background = null
                setBackgroundColor(ContextCompat.getColor(context, R.color.light))

                radius = pxFromIntAsFloat(10)
            }
            val layout = LinearLayout(context).apply {
                val layoutPadding = dpToPxCeilInt(4)
                setPadding(layoutPadding, layoutPadding, layoutPadding, layoutPadding)
                orientation = LinearLayout.VERTICAL
                // The inner vertical layout is turned 180 degrees about the X axis, so the icon
                // and label are drawn flipped vertically.
                rotationX = 180f
            }
            // CENTER_INSIDE scales the icon down to fit the 24 by 24 box, never up, and keeps its
            // aspect ratio.
            image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_INSIDE }
            layout.addView(image, LayoutParamsHelper.linearGravityParams(24, 24, Gravity.CENTER))
            text = TextView(context).apply {
                typeface = FontUtils.getLightFont(context)
                textSize = 10f
            }
            layout.addView(text, LayoutParamsHelper.relativeParams(
                LayoutParamsHelper.wrapContent,
                LayoutParamsHelper.wrapContent,
                Gravity.CENTER, top = 4))
            imageCard.addView(layout, LayoutParamsHelper.frameParamsWithMargin(
                                                            LayoutParamsHelper.wrapContent,
                                                            LayoutParamsHelper.wrapContent,
                                                            Gravity.CENTER
            ))

            addView(
                imageCard, LayoutParamsHelper.frameParamsGravity(
                LayoutParamsHelper.wrapContent,
                LayoutParamsHelper.wrapContent,
                Gravity.CENTER)
            )
        }
    }
}
