/*
 * Drives a screen for setting up or editing a recurrent charity payment, built from a charity, an
 * amount and a period of 1, 7 or 30 days. The optional "ACTION" extra picks the mode: Edit
 * prefills from an existing payment and shows the edit and disable buttons, while Create may
 * prefill. The injected presenter loads data and calls back through showItems and onItemClick,
 * which feed charityList and walletInfo. selectedCharity, the two adapters' selections and the
 * amount text are shared state, and changes to them recompute the pay button's enabled state and
 * the summary rows.
 */
package ir.mimelin.android.ui.evrato.charities.recurrent.addRecurrent.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.callbacks.ItemsListener
import charity.Charity
import charity.CharityShowCaseAllResponse.Data as ShowCaseData
import charity.RecurrentPaymentRequest
import charity.RecurrentPaymentsResponse.RecurrentPayment
import dagger.hilt.android.AndroidEntryPoint
import app.util.DimensionUtils
import app.ui.inquiry.AmountAdapter
import app.ui.inquiry.AmountAdapter.OnItemSelectedListener
import app.ui.inquiry.LayoutParamsHelper
import app.util.IntentUtils
import ir.mimelin.android.R
import ir.mimelin.android.helper.RtlGridLayoutManager
import ir.mimelin.android.ui.wallet.withdrawal.view.WithdrawalActivity
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.CustomEditText.CustomEditTextChangeListener
import ir.mimelin.android.widget.CustomEditText.CustomEditTextListener
import ir.mimelin.android.widget.CustomToolbar
import app.model.ChargeItem
import java.io.Serializable
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_add_recurrent.*
import app.model.UserPhoneNumber
import app.model.UserProfile
import app.userid.UserIdPresenter
import app.sheets.CharitySheet
import app.sheets.DoneBottomSheetBuilder
import app.util.formatWithGrouping
import app.util.getDividerHeight
import app.util.hide
import app.util.show
import app.phone.ui.createDividerView

@AndroidEntryPoint
class AddRecurrentActivity : Hilt_AddRecurrentActivity(), ItemsListener, OnItemSelectedListener {
    companion object

    /**
     * Presenter that loads accounts, details and charities and submits, edits or deletes payments;
     * this activity registers itself as its view.
     */
    @Inject
    lateinit var mPresenter: UserIdPresenter<ItemsListener>
    private lateinit var inputCharityCenter: CustomEditText
    private var charityList: List<ShowCaseData> = emptyList()
    /**
     * Charity the payment goes to, set from the picker sheet or resolved from charityResponse; pay
     * stays disabled while it is null.
     */
    private var selectedCharity: Charity? = null
    private var amountAdapter: AmountAdapter? = null
    private var periodAdapter: AmountAdapter? = null
    /**
     * Profile from onItemClick; its current credit drives the affordability summary, which is
     * skipped until it arrives.
     */
    private var walletInfo: UserProfile? = null
    /**
     * Payment being shown; while non-null the charity picker refuses to open, so the charity of a
     * bound payment cannot be changed.
     */
    private var charityResponse: RecurrentPayment? = null
    /**
     * Screen mode read from the intent; null when the extra is missing or is not an Action, which
     * leaves the default add layout.
     */
    private var action: Action? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_recurrent)
        mPresenter.attachView(this)
        intent?.let {
            if (it.hasExtra("ACTION")) {
                action = try {
                    // A wrong extra type throws ClassCastException here, and the catch turns it
                    // into null.
                    it.getSerializableExtra("ACTION") as Action
                } catch (e: Exception) {
                    null
                }
            }
        }
        initViews()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Starts the presenter loads, builds the divider and charity field, wires both grids and the
     * listeners, and then applies the mode; the field and adapters must exist before
     * bindCharityResponse touches them.
     */
    fun initViews() {
        mPresenter.attachView(this)
        mPresenter.loadAccounts()
        mPresenter.loadDetails()
        shadowFrame.addView(
            createDividerView(this), FrameLayout.LayoutParams(
                DimensionUtils.getFullWidth(),
                getDividerHeight(this)
            )
        )
        inputCharityFrame.addView(
            CustomEditText(this).also {
                inputCharityCenter = it
                it.clearFocus()
                it.title = getString(R.string.select_center)
                it.setLeftIcon(R.drawable.ic_heart_fill)
            }, LayoutParamsHelper.frameParams(
                LayoutParamsHelper.matchParent,
                LayoutParamsHelper.wrapContent
            )
        )
        inputCharityCenter.hint = getString(R.string.charities_hint_choose_charity)
        inputCharityTopFrame.setOnClickListener(::onCharityPickerClick)
        setupAmountList()
        setupPeriodList()
        setupListeners()
        // Summary rows start with "-" placeholders until an amount is entered.
        tvPeriodAmount.mainText = getString(
            R.string.scheduled_charity_period_amout,
            "-",
            "روزانه"
        )
        tvPeriodCount.mainText = getString(R.string.scheduled_charity_period_count, "-")
        // Edit swaps the pay button for edit and disable; Create only prefills, and with a null
        // payment that resets the form.
        when (action) {
            is Action.Edit -> {
                btnEdit.show()
                btnDisable.show()
                btnPay.hide()
                bindCharityResponse((action as Action.Edit).charityResponse)
            }
            is Action.Create -> {
                bindCharityResponse((action as Action.Create).charityResponse)
            }
            else -> {}
        }

        // Adds a note under the amount field in the warning color.
        edtAmount.setBottomInfo(
            "حداقل مبلغ دویست تومان می\u200cباشد",
            ContextCompat.getColor(this, R.color.amber_warm)
        )
    }

    fun setupListeners() {
        edtAmount.mTextChangeListener = object : CustomEditTextChangeListener {
            override fun afterTextChanged() {}
            override fun onTextChanged(s: String) {
                // Pay is enabled only for a non-empty amount of at least 200 with both a period
                // and a charity chosen; the same condition is repeated in each selection callback.
                btnPay.isEnabled = if (edtAmount.text.isNotEmpty() && edtAmount.text.toInt() >= 200) {
                    periodAdapter?.selectedItem != null && selectedCharity != null
                } else false

                edtAmount.clearError()
                // If the typed text equals a preset amount, that preset is highlighted through
                // onItemSelected; otherwise any highlight is cleared, so the grid never shows a
                // preset that differs from the text.
                var amountFound = false
                amountAdapter?.let {
                    it.items?.forEachIndexed { index, amountModel ->
                        if (edtAmount.text == amountModel.amount) {
                            onItemSelected(index)
                            amountFound = true
                        }
                    }
                }
                if (!amountFound) amountAdapter?.clearSelection()
                updateSummaryViews()
            }
        }
        tvAddCredit.setOnClickListener(::onAddCreditClick)
        switchNotifyOnPaymentLayout.setOnClickListener(::onNotifyPaymentClick)
        switchNotifyOnLowCreditLayout.setOnClickListener(::onNotifyLowCreditClick)
        btnPay.setOnClickListener(::onPayClick)
        btnEdit.setOnClickListener(::onEditClick)
        btnDisable.setOnClickListener(::onDisableClick)

        mToolbar.setIcon(R.drawable.chevron_left_)
        mToolbar.setTitle(R.string.recurrent_payment_add_title)

        mToolbar.setOnActionIconClickListener(object : CustomToolbar.ActionIconClickListener {})

    }

    /**
     * add recurrent payment
     */
    private fun onPayClick(view: View) {
        // Builds the new payment from the current selections; a null charity passes a null id.
        mPresenter.submitPayment(RecurrentPaymentRequest().apply {
            setCharityId(selectedCharity?.id)
            setNotifyOnLowCredit(switchNotifyOnLowCredit.isChecked)
            setNotifyOnPayment(switchNotifyOnPayment.isChecked)
            // Only "1", "7" and "30" are known; no selection or any other value falls back to 30.
            setPeriod(when(periodAdapter?.selectedItem?.value){
                "1" -> 1
                "7" -> 7
                "30" -> 30
                else -> 30
            })
            // The entered amount times 10 is sent as the rial price, e.g. 5000 becomes 50000; text
            // that does not parse sends 0.
            setPriceRial(try {
                edtAmount.text.toInt() * 10
            } catch (e: Exception) {
                0
            })
        })
    }

    /**
     * edit
     */
    private fun onEditClick(view: View) {
        showProgress2()
        // The fields are filled only in Edit mode and keep the stored payment's id; in any other
        // mode an empty request is sent.
        mPresenter.sendRequest(RecurrentPaymentRequest().apply {
            (action as? Action.Edit)?.let {
                setCharityId(it.charityResponse.id)
                setNotifyOnLowCredit(switchNotifyOnLowCredit.isChecked)
                setNotifyOnPayment(switchNotifyOnPayment.isChecked)
                setPeriod(when(periodAdapter?.selectedItem?.value){
                    "1" -> 1
                    "7" -> 7
                    "30" -> 30
                    else -> 30
                })
                setPriceRial(try {
                    edtAmount.text.toInt() * 10
                } catch (e: Exception) {
                    0
                })
            }

        })
    }

    /**
     * delete
     */
    private fun onDisableClick(view: View) {
        // Asks for confirmation first; the delete is sent only in Edit mode, using the stored
        // payment's id.
        DoneBottomSheetBuilder(this)
            .setDescription(getString(R.string.delete_charity))
            .setDoneTextRes(R.string.disable)
            .setOnDoneClickListener(object : DoneBottomSheetBuilder.OnDoneClickListener {
                override fun onDoneClick() {
                    (action as? Action.Edit)?.let {
                        mPresenter.deleteItem(it.charityResponse.id)
                    }
                }

            })
            .setupAndShow()
    }

    /**
     * redirect to add credit
     */
    private fun onAddCreditClick(view: View) {
        startActivity(
            IntentUtils.createIntent(
                this,
                WithdrawalActivity::class.java
            )
        )
    }

    /**
     * toggle switchNotifyOnPayment
     */
    private fun onNotifyPaymentClick(view: View) {
        switchNotifyOnPayment.toggle()
    }

    /**
     * toggle switchNotifyOnLowCredit
     */
    private fun onNotifyLowCreditClick(view: View) {
        switchNotifyOnLowCredit.toggle()
    }

    /**
     * open charities select sheet
     */
    private fun onCharityPickerClick(view: View) {
        // A bound payment locks the charity choice.
        charityResponse?.let {
            return
        }
        val charitySheet = CharitySheet(this)
        // Adds every charity from every showcase group to one sheet; the callback stores the pick,
        // rechecks the pay button and shows the name.
        charityList.forEach { showCase ->
            showCase.charities.forEach { charity ->
                charitySheet.addCharity(charity) {
                    selectedCharity = it
                    btnPay.isEnabled =
                        edtAmount.text.isNotEmpty() && edtAmount.text.toInt() >= 200 && periodAdapter?.selectedItem != null && selectedCharity != null
                    inputCharityCenter.text = it.name
                }
            }
        }
        charitySheet.show()
    }

    /**
     * Charity list from the presenter; the current payment is rebound because resolving its
     * charity needs this list.
     */
    override fun showItems(list: List<ShowCaseData>) {
        charityList = list
        bindCharityResponse(charityResponse)
        // Tapping the field or its left icon opens the same picker as the frame above it.
        inputCharityCenter.mListener = object : CustomEditTextListener {
            override fun onClick(view: View) {
                onCharityPickerClick(view)
            }

            override fun onLeftIconClick(view: View) {
                onCharityPickerClick(view)
            }

            override fun onContactSelected(phoneNumber: UserPhoneNumber) {

            }

        }
    }

    override fun onItemClick(info: UserProfile) {
        walletInfo = info
    }

    /**
     * Waits 1000 ms, posted on the charity field, then finishes with RESULT_OK.
     */
    override fun onError() {
        inputCharityCenter.postDelayed({
            finishWithResult()
        }, 1000)
    }

    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun setupPeriodList() {

        // The third ChargeItem argument holds the period in days; submit, bind and summary all
        // match on these same strings.
        val amountList = ArrayList<ChargeItem>().apply {
            add(ChargeItem("روزانه", "", "1", type = 2))
            add(ChargeItem("هفتگی", "", "7", type = 2))
            add(ChargeItem("ماهانه", "", "30", type = 2))
        }
        rvPeriod?.setHasFixedSize(true)
        rvPeriod?.apply {
            // Six-column grid in which a single item takes all 6 spans and otherwise each item
            // takes amount_span_count spans.
            val rtlLayoutManager = RtlGridLayoutManager(this@AddRecurrentActivity, 6)
            rtlLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (periodAdapter?.items?.size == 1) {
                        6
                    } else {
                        this@AddRecurrentActivity.resources.getInteger(R.integer.amount_span_count)
                    }
                }
            }
            layoutManager = rtlLayoutManager
        }

        periodAdapter = AmountAdapter(amountList, this)
        periodAdapter?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(position: Int, isSelected: Boolean) {
                // Selecting a period stores its index, rechecks the pay button and refreshes the
                // summary so the period wording follows.
                if (periodAdapter?.items?.size!! > 0) {
                    periodAdapter?.selectedIndex = position
                    btnPay.isEnabled =
                        edtAmount.text.isNotEmpty() && edtAmount.text.toInt() >= 200 && periodAdapter?.selectedItem != null && selectedCharity != null
                    updateSummaryViews()
                }
            }
        })
        rvPeriod.adapter = periodAdapter
    }

    fun setupAmountList() {
        val amountList = ArrayList<ChargeItem>().apply {
            val primaryColorTxt = getString(R.string.thousand_toman)
            val strCustomAmount = getString(R.string.toman)
            // The third argument is the amount matched against the typed text; the first is 500
            // with the toman label, the rest are thousands with the thousand-toman label.
            add(ChargeItem(strCustomAmount, "500", "5000", color = R.color.colorPrimary, type = 2))
            add(ChargeItem(primaryColorTxt, "1", "10000", color = R.color.colorPrimary, type = 2))
            add(ChargeItem(primaryColorTxt, "2", "20000", color = R.color.colorPrimary, type = 2))
            add(ChargeItem(primaryColorTxt, "5", "50000", color = R.color.colorPrimary, type = 2))
            add(ChargeItem(primaryColorTxt, "10", "100000", color = R.color.colorPrimary, type = 2))
            add(ChargeItem(primaryColorTxt, "20", "200000", color = R.color.colorPrimary, type = 2))
        }

        rvPrice?.setHasFixedSize(true)
        rvPrice?.apply {
            val rtlLayoutManager = RtlGridLayoutManager(this@AddRecurrentActivity, 6)
            rtlLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (amountAdapter?.items?.size == 1) {
                        6
                    } else {
                        this@AddRecurrentActivity.resources.getInteger(R.integer.amount_span_count)
                    }
                }
            }
            layoutManager = rtlLayoutManager
        }
        amountAdapter = AmountAdapter(amountList, this)
        // The activity handles amount selection itself through onItemSelected below.
        amountAdapter!!.setOnItemSelectedListener(this)
        rvPrice.adapter = amountAdapter

    }

    /**
     * Serializable so it can travel as the "ACTION" intent extra; Edit requires a payment, Create
     * allows none.
     */
    @Keep
    sealed class Action : Serializable {
        class Edit(val charityResponse: RecurrentPayment) : Action()
        class Create(val charityResponse: RecurrentPayment? = null) : Action()
    }

    /**
     * Handles a preset tap or a text match from the text listener: marks the row, writes its
     * amount into the field, rechecks pay and refreshes the summary.
     */
    override fun onItemSelected(position: Int, isSelected: Boolean) {
        if (amountAdapter?.items?.size!! > 0) {
            amountAdapter?.let { adapter ->
                adapter.selectedIndex = position
                val amount = adapter.items!![position].amount
                // detach the text listener so setting the amount doesn't re-trigger selection
                val oldWatchers = edtAmount.mTextChangeListener
                edtAmount.mTextChangeListener = null
                edtAmount.text = amount
                edtAmount.mTextChangeListener = oldWatchers
                btnPay.isEnabled = edtAmount.text.isNotEmpty() && edtAmount.text.toInt() >= 200 && periodAdapter?.selectedItem != null && selectedCharity != null
                updateSummaryViews()
            }
        }
    }

    /**
     * Fills the per-period amount row and, once the balance is known, either the number of periods
     * the credit covers or a not-enough-credit message.
     */
    private fun updateSummaryViews() {
        tvPeriodAmount.mainText = getString(
            R.string.scheduled_charity_period_amout,
            try {
                // Grouped amount, or "-" when the text is empty or does not parse.
                formatWithGrouping(edtAmount.text.toLong())
            } catch (e: Exception) {
                "-"
            },
            when(periodAdapter?.selectedItem?.value){
                "1" -> "هر روز"
                "7" -> "هر هفته"
                "30" -> "هر ماه"
                else -> "هر دوره"
            }

        )
        val userBalance = walletInfo?.credit?.current
        if (edtAmount.text.isNotEmpty() && userBalance != null) {
            // The amount times 10 is compared with the balance, both in rial; an equal balance
            // counts as not enough.
            if (edtAmount.text.toInt() * 10 < userBalance) {
                tvAddCredit.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                ivInfo.clearColorFilter()
                // Count is balance / 10 / amount with integer division, e.g. a balance of 1000000
                // and an amount of 20000 give 100000 / 20000 = 5 periods, followed by the period
                // unit.
                tvPeriodCount.mainText = getString(
                        R.string.scheduled_charity_period_count,
                        "${(
                                try {
                                    userBalance/ 10 / edtAmount.text.toInt()
                                } catch (e: Exception) {
                                    0
                                }
                                )} ${
                            when(periodAdapter?.selectedItem?.value){
                                "1" -> "روز"
                                "7" -> "هفته"
                                "30" -> "ماه"
                                else -> "دوره"
                            }
                        }"
                )
            } else {
                // Shortfall marks the add-credit link and info icon in red.
                tvAddCredit.setTextColor(ContextCompat.getColor(this, R.color.scarlet_red))
                ivInfo.setColorFilter(ContextCompat.getColor(this, R.color.scarlet_red))
                tvPeriodCount.mainText = getString(R.string.credit_not_enough)
            }
        }
    }

    /**
     * Stores the payment and pushes its charity, switches, period, amount and button text into the
     * form; null clears the form to add mode.
     */
    fun bindCharityResponse(response: RecurrentPayment?) {
        charityResponse = response
        if (charityResponse != null) {

            try {
                // Finds the first group that contains the payment's charity id and takes that
                // charity; with no match, for example before showItems has filled charityList, [0]
                // throws, the catch only logs, and selectedCharity keeps its previous value.
                selectedCharity = charityList.filter {
                    it.charities.any { charity ->
                        charity.id == charityResponse?.transaction?.charity?.id
                    }
                }[0].charities.firstOrNull { charity ->
                    charity.id == charityResponse?.transaction?.charity?.id
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            switchNotifyOnLowCredit.isChecked = charityResponse?.isNotifyOnLowCredit ?: false
            switchNotifyOnPayment.isChecked = charityResponse?.isNotifyOnPayment ?: false
            // Maps the stored period to its row in periodAdapter (daily, weekly, monthly); any
            // period other than 1 or 7 selects the monthly row.
            periodAdapter?.selectedIndex = when (charityResponse?.period) {
                1 -> 0
                7 -> 1
                else -> 2
            }
            inputCharityCenter.text = selectedCharity?.name ?: ""
            inputCharityCenter.title = getString(R.string.selected_charity_center)
            updateSummaryViews()
            // The stored rial price divided by 10 goes into the field, e.g. 50000 shows 5000; a
            // zero result leaves the text as it is, and a null price clears it because null != 0.
            if (charityResponse?.priceRial?.toInt()?.div(10) != 0) {
                edtAmount.text = "${charityResponse?.priceRial?.toInt()?.div(10) ?: ""}"
            }
            (action as? Action.Edit)?.let {
                btnPay.text = getString(R.string.recurrent_add_fragment_btn_edit)
            }
        } else {
            inputCharityCenter.hint = getString(R.string.charities_hint_choose_charity)
            inputCharityCenter.title = getString(R.string.select_center)
            edtAmount.text = ""
            btnPay.text = getString(R.string.recurrent_add_fragment_btn_add)
            selectedCharity = null
        }
    }
}
