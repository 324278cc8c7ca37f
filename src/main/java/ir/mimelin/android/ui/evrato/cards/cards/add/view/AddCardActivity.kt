/*
 * Lets the user add a debit card or edit an existing one, then hands a filled DebitCard to the
 * injected presenter and returns it to the calling screen as a result. onCreate attaches the
 * presenter and then runs setupViews. setupViews wires every listener, fills the form from the
 * intent in edit mode and finally calls loadData on the presenter. The presenter answers through
 * onOwnerNameReceived and onCardSaved. ownsTheCard, bankName and editPage are shared by the
 * listeners: they control whether the expiry fields show, what submit validates, and what result
 * is returned.
 */
package ir.mimelin.android.ui.evrato.cards.cards.add.view

import ir.mimelin.android.ui.base.view.BaseActivity
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.transition.Slide
import androidx.transition.TransitionManager
import addcard.AddCardView
import calendar.CalendarDate as PersianDate
import app.model.ChargeItem
import dagger.hilt.android.AndroidEntryPoint
import app.datepicker.DatePickerShower
import app.ui.debitcard.DebitCardMvpPresenter
import app.ui.inquiry.CardNumberWatcher
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.utils.getDrawableCompat
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_add_card.*
import app.util.AppHelper
import app.util.getPrimaryColor

@AndroidEntryPoint
class AddCardActivity : Hilt_AddCardActivity(), AddCardView {

    /**
     * The view is attached in onCreate and detached in onDestroy.
     */
    @Inject
    lateinit var mPresenter: DebitCardMvpPresenter<AddCardView>

    private var selectedCard: DebitCard? = null
    private var ownsTheCard = false
    /**
     * Set by the card-number watcher when the first six digits match a known bin. It lets a
     * shorter number reset the bank display only once.
     */
    private var bankFound = false
    /**
     * Empty when no bank matched, and submit refuses to save in that case.
     */
    private var bankName = ""
    /**
     * -1 means add mode; in edit mode it holds the "page" extra and is sent back with the saved
     * card.
     */
    private var editPage = -1
    /**
     * The name last supplied by onOwnerNameReceived, so switching card type can restore or clear
     * it.
     */
    private var defaultOwnerName = ""
    /**
     * Keeps the last picked expiry date, so the picker reopens on it.
     */
    private val persianDate = PersianDate()


    /**
     * attachView must come before setupViews, because setupViews ends with mPresenter.loadData().
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_card)
        mPresenter.attachView(this)
        setupViews()
    }

    public override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    private fun setupViews() {
        // The mode read from the intent, which defaults to not owning the card.
        ownsTheCard = intent?.getBooleanExtra("owns_the_card", false) ?: false

        etExpireYear.hint = getString(com.pelvolor.mpg.core.R.string.year)

        mToolbar.setIcon(R.drawable.ic_back_black)
        mToolbar.setTitle(getString(R.string.add_new_card))
        mToolbar.setBackgroundColor(getPrimaryColor())

        frameExpireDate.setOnClickListener {

            // The picker spans the current year up to twenty years ahead.
            DatePickerShower.show2(this,
                    getString(R.string.expire_date),
                    ((PersianDate().year() + 20)),
                    ((PersianDate().year())),
                    year = persianDate.year(),
                    month = persianDate.month(),
                    day = persianDate.day()) { selectedDate ->
                if (selectedDate != null) {
                    // Storing the pick keeps the next picker opening at the same date.
                    persianDate.setDate(selectedDate.persianDay, selectedDate.persianMonth, selectedDate.persianYear)
                    // Only the last two digits of the year are shown; for example 1405 mod 100
                    // gives 5, formatted as "05", and month 3 becomes "03".
                    etExpireYear.setText(String.format("%02d", selectedDate.persianYear.mod(100)))
                    etExpireMonth.setText(String.format("%02d", selectedDate.persianMonth))
                }
            }
        }

        edtSheba.setLeftIconColorTint(R.color.dark_gray)
        etCard.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Looks up the bank from the first six digits on every edit. A match shows its name
            // and logo; no match shows the unknown-bank drawable and clears bankName.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (s.length >= 6) {
                        // Reset before the search so a match from an earlier prefix does not carry
                        // over.
                        bankFound = false
                        for (card in DebitCard.getAllCards()) {
                            for (bin in card.bins!!) {
                                if (bin == s.subSequence(0, 6).toString()) {
                                    tvBankName.text = card.persianName
                                    tvBankName.background = null
                                    bankName = card.bankName
                                    ivLogo.setImageDrawable(getDrawableCompat(card.logo))
                                    bankFound = true
                                    break
                                }
                            }

                        }
                        if (!bankFound) {
                            tvBankName.text = ""
                            bankName = ""
                            tvBankName.background = getDrawableCompat(R.drawable.unknown_bank)
                            ivLogo.setImageDrawable(getDrawableCompat(R.drawable.unknown_bank))

                        }
                    } else {
                        // Under six digits the bank is cleared only if one had been found, so the
                        // drawables are not reset on every keystroke.
                        if (s.length < 6 && bankFound) {
                            bankFound = false
                            tvBankName.text = ""
                            bankName = ""
                            tvBankName.background = getDrawableCompat(R.drawable.unknown_bank)
                            ivLogo.setImageDrawable(getDrawableCompat(R.drawable.unknown_bank))

                        }
                    }
                    // When all 16 digits are in, focus moves to the expiry month for one's own
                    // card, otherwise to the Sheba field.
                    if (s.length == 16) {
                        etCard.clearFocus()
                        if (ownsTheCard)
                            etExpireMonth.requestFocus()
                        else
                            edtSheba.requestFocusAndKeyboard()
                    }
                }
            }
        })


        val originCard = ChargeItem(getString(R.string.my_card), type = 1)
        originCard.color = R.color.colorPrimary
        val destCard = ChargeItem(getString(R.string.destination_card), type = 1)
        destCard.color = R.color.colorPrimary
        // Exactly one of the two card-type options starts selected, matching ownsTheCard.
        originCard.selected = ownsTheCard
        destCard.selected = !ownsTheCard

        if (!ownsTheCard)
            layoutExpire.visibility = View.GONE

        radio_origin_card.bind(originCard)
        radio_dest_card.bind(destCard)

        radio_origin_card.setOnClickListener {
            // Repeated taps on the already selected type are ignored so the transition does not
            // replay.
            if (ownsTheCard) return@setOnClickListener
            ownsTheCard = true
            // The default name is filled in only if the field is empty, so typed text is kept.
            if (etOwnerName.text.toString() == "")
                etOwnerName.setText(defaultOwnerName)
            radio_origin_card.setChecked(true)
            radio_dest_card.setChecked(false)
            TransitionManager.beginDelayedTransition(root, Slide())
            layoutExpire.visibility = View.VISIBLE
        }

        radio_dest_card.setOnClickListener {
            if (!ownsTheCard) return@setOnClickListener
            ownsTheCard = false
            // The name is cleared only if it is still the default, because a name typed by the
            // user likely belongs to someone else's card.
            if (etOwnerName.text.toString() == defaultOwnerName)
                etOwnerName.setText("")
            radio_origin_card.setChecked(false)
            radio_dest_card.setChecked(true)
            TransitionManager.beginDelayedTransition(root, Slide())
            layoutExpire.visibility = View.GONE
        }

        etCard.addTextChangedListener(CardNumberWatcher(this, 8f))

        // Checks run in order: empty number, fewer than 16 characters, empty owner name, unknown
        // bank. The first failure shows its message and stops.
        btnSubmit.setOnClickListener {
            val cardNumber = etCard.text.toString()
            if (cardNumber == "") {
                showMessageRes(R.string.card_number_is_empty)
                return@setOnClickListener
            }
            if (etCard.text.toString().length < 16) {
                showMessageRes(R.string.invalid_card)
                return@setOnClickListener
            }
            if (etOwnerName.text.toString() == "") {
                showMessageRes(R.string.owner_name_is_empty)
                return@setOnClickListener
            }
            if (bankName == "") {
                showMessageRes(R.string.bank_not_found)
                return@setOnClickListener
            }

            val card = DebitCard()
            card.bankName = bankName
            card.cardNumber = etCard.text.toString()
            card.ownerName = etOwnerName.text.toString()
            card.isOwnsTheCard = this.ownsTheCard

            // Expiry is required and stored only for one's own card; each part must be exactly two
            // characters.
            if (ownsTheCard) {
                if (etExpireMonth.text.length != 2 || etExpireYear.text.length != 2) {
                    //invalid exp date pattern
                    showMessageRes(R.string.expire_date_is_invalid)
                    return@setOnClickListener
                }
                card.expYear = etExpireYear.text.toString()
                card.expMonth = etExpireMonth.text.toString()
            }
            // In edit mode the selected card's id is copied so the presenter receives the existing
            // card's id.
            if (editPage != -1 && selectedCard != null)
                card.id = selectedCard?.id ?: ""

            // The Sheba field is optional. When filled, it is checked with an "IR" prefix, but it
            // is stored without that prefix.
            if (edtSheba.text.isNotEmpty()) {
                if (!AppHelper.isValidSheba("IR${edtSheba.text}")) {
                    showMessageRes(R.string.sheba_is_invalid)
                    return@setOnClickListener
                }
                card.iban = edtSheba.text
            }
            // The second argument tells the presenter whether this is an edit.
            mPresenter.changeCardState(card, editPage != -1)
        }

        // Edit mode is chosen by the intent action. The card is read only when a page index was
        // passed.
        if ("action_edit" == intent?.action) {
            editPage = intent.getIntExtra("page", -1)
            if (editPage != -1)
                selectedCard = intent?.extras?.getSerializable("param_object") as DebitCard?

            selectedCard?.let {
                etCard.setText(it.cardNumber ?: "")
                etOwnerName.setText(it.ownerName ?: "")
                if (it.expYear != null &&
                        it.expYear != "" &&
                        it.expMonth != null &&
                        it.expMonth != "") {
                    etExpireMonth.setText(it.expMonth ?: "")
                    etExpireYear.setText(it.expYear ?: "")
                }
            }

            btnSubmit.setText(R.string.confirm_changes)
            mToolbar.setTitle(getString(R.string.edit_card))
            // The card type cannot change while editing.
            radio_origin_card.isEnabled = false
            radio_dest_card.isEnabled = false
        }
        mPresenter.loadData()
    }

    override fun onCardSaved(debitCard: DebitCard) {
        hideProgress()
        val resultIntent = Intent()
        // Both branches return the card under "param_object"; edit mode also returns "page".
        if (editPage == -1)
            resultIntent.putExtra("param_object", debitCard)
        else {
            resultIntent.putExtra("param_object", debitCard)
            resultIntent.putExtra("page", editPage)
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Only fills the name for one's own card, and only when the supplied name is not empty.
     */
    override fun onOwnerNameReceived(firstName: String?) {
        if (!ownsTheCard) return
        if (firstName == null || firstName == "") return
        // The name is written only if the field is empty, but it is always kept as the default for
        // later switches.
        if (etOwnerName?.text.isNullOrEmpty())
            etOwnerName?.setText(firstName)
        defaultOwnerName = firstName
    }

    override fun onBackPressed() {
        super.onBackPressed()
        hideProgress()
        // Going back returns RESULT_CANCELED with no data, so the caller receives no card.
        setResult(Activity.RESULT_CANCELED, null)
        finish()
    }

    companion object
}
