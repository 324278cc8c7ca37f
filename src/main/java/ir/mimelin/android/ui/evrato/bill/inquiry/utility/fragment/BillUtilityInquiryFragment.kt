/*
 * Builds, entirely in code, a screen where the user types a water, electricity or gas bill
 * identifier, asks the injected presenter to look it up, and lists the returned bills so one can
 * be chosen for payment. The bill type and an optional prefilled id come from the arguments
 * written by newInstance and read in onCreate. The type picks the hint text, whether the gas-only
 * toggle appears, which presenter inquiry runs and which adapter item kind each result becomes.
 * The presenter answers through showUtilityBills, which fills the guide markups, and through
 * showBills, which fills the result list. Saved bills arrive from the activity-scoped view model
 * and feed the input's suggestion list, and adding a bill in AddBillActivity refetches them.
 * Tapping a result builds a BalanceCallback summary and a BillTransactionRequest and hands both to
 * loadCardBalance.
 */
package ir.mimelin.android.ui.evrato.bill.inquiry.utility.fragment

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import response.BillResponse as BalanceCallbackHolder
import bill.BillWater as AirItem
import bill.BillTransactionRequest
import bill.BillWater
import bill.BillWater as BusItem
import app.fragment.BaseFragment
import selnorel.SelnoRelPresenter
import selnorel.SelnoRelView
import bill.model.SavedBill
import app.util.string
import app.ui.inquiry.InquiryAdapter
import app.ui.inquiry.InquiryAdapter.InquiryModel
import app.ui.inquiry.LayoutParamsHelper
import ir.mimelin.android.R
import ir.mimelin.android.helper.UtilityType
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import ir.mimelin.android.ui.evrato.bill.add_bill.AddBillActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.utility.BillUtilityViewModel
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.CustomToggleView
import ir.mimelin.android.widget.HSButton
import ir.mimelin.android.widget.HSTextView
import kotlinx.coroutines.flow.collectLatest
import markup.MarkupResponse.MarkupItem
import app.model.UserPhoneNumber as SuggestionItem

/**
 * Hilt injects mPresenter before onCreate uses it. The presenter is attached to this view in
 * onViewCreated and detached in onDestroyView.
 */
@AndroidEntryPoint
class BillUtilityInquiryFragment : Hilt_BillUtilityInquiryFragment(), SelnoRelView {

    /**
     * type is compared with SavedBill.billType and sent as the "type" extra to AddBillActivity.
     * markupKey is passed to loadUtilityBills to fetch the entries shown in the guide sheet.
     */
    @Keep
    enum class BillType(val type: String, val markupKey: String) {
        BILL_WATER(UtilityType.WATER.value, "selnoRelWatterGuide"),
        BILL_ELEC(UtilityType.ELECTRICITY.value, "selnoRelElecGuide"),
        BILL_GAS(UtilityType.GAS.value, "selnoRelGasGuide");
    }

    /**
     * All three subclasses wrap BillWater, since AirItem and BusItem are import aliases of it.
     * Only the subclass tells showBills which adapter item to build, and a subclass that does not
     * match billType fails the cast there.
     */
    @Keep
    sealed class BillData {
        class WaterData(val data: BillWater) : BillData()
        class ElectricityData(val data: AirItem) : BillData()
        class GasData(val data: BusItem) : BillData()
    }

    /**
     * Scoped to the hosting activity, so the userBills list is shared with it and outlives this
     * fragment's views.
     */
    private val viewModel: BillUtilityViewModel by activityViewModels()

    /**
     * Registered as a field initializer, so it exists before the fragment is created, as the
     * result API requires. Results go to onAddBillResult.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onAddBillResult)

    /**
     * Assigned in createContentView, so any access before onCreateView throws.
     */
    private lateinit var etInputBillId: CustomEditText
    private lateinit var btnInquiry: HSButton

    /**
     * Holds the last list given to showBills and is replaced wholesale on each call.
     */
    private val bills = arrayListOf<BillData>()
    /**
     * Read by the guide bottom sheet. It stays empty until the presenter calls showUtilityBills.
     */
    private val markups = arrayListOf<MarkupItem>()

    @Inject
    lateinit var mPresenter: SelnoRelPresenter<SelnoRelView>

    private var inputContainer: FrameLayout? = null

    /**
     * Set in createContentView, which runs during onCreateView and so before onViewCreated
     * attaches the adapter to it.
     */
    private lateinit var rv: RecyclerView
    private var adapter: InquiryAdapter? = null

    /**
     * Set in onCreate from the arguments. It must be set before onCreateView, because
     * createContentView branches on it.
     */
    private lateinit var billType: BillType

    /**
     * Summary of the last tapped result, passed along with the request to loadCardBalance.
     */
    private var selectedInquiry: BalanceCallbackHolder.BalanceCallback? = null
    /**
     * Driven by the gas toggle and true by default. Only the gas inquiry sends it to the
     * presenter.
     */
    private var saveToHistory = true

    /**
     * Prefill for the input. It is empty when no id was supplied.
     */
    private var billId: String = ""

    /**
     * showSuggestions appends to this list on every call, and this class never clears it.
     * showBills checks the current input against it.
     */
    private val savedBills = arrayListOf<SavedBill>()

    companion object {
        // The id is stored with putSerializable but read back with getString, which works because
        // a String is stored as is. A null id makes getString return its default, "".
        fun newInstance(billType: BillType, billId: String?) = BillUtilityInquiryFragment().apply {
            val bundle = Bundle().apply {
                putSerializable("BILL_TYPE", billType)
                putSerializable("BILL_ID", billId)
            }
            arguments = bundle
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // A missing arguments bundle or BILL_TYPE entry makes this cast throw, so the fragment
        // must be created through newInstance.
        billType = arguments?.getSerializable("BILL_TYPE") as BillType
        billId = arguments?.getString("BILL_ID", "") ?: ""
        // Installs the same presenter on the base activity. Nothing is installed when baseActivity
        // is null.
        baseActivity?.presenter = mPresenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = createContentView(requireContext())

    /**
     * Detaching before the views are destroyed keeps the presenter from calling view methods on
     * views that are gone.
     */
    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attached before loadUtilityBills so the markups can reach showUtilityBills.
        mPresenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
        mPresenter.loadUtilityBills(billType.markupKey)

        // Each branch builds the same title, type, price and rial summary. The branches differ
        // only in how the transaction request is built.
        adapter = InquiryAdapter(arrayListOf()) { item ->
            try {
                when (item) {
                    is InquiryModel.ServiceItem -> {
                        // ServiceItem comes from water results in showBills.
                        selectedInquiry = BalanceCallbackHolder.BalanceCallback().apply {
                            primary = item.data.billTitle
                            secondary = item.data.billType
                            amount = item.data.price.toString()
                            balance = item.data.priceRial.toString()
                        }
                        val id = item.data.billId
                        val code = item.data.paymentId
                        val amount = item.data.priceRial.toString()
                        // The water request carries the bill id, the payment id and the rial price
                        // as its amount.
                        mPresenter.loadCardBalance(BillTransactionRequest(id, code, amount), selectedInquiry)
                    }
                    is InquiryModel.TicketItem -> {
                        selectedInquiry = BalanceCallbackHolder.BalanceCallback().apply {
                            primary = item.data.billTitle
                            secondary = item.data.billType
                            amount = item.data.price.toString()
                            balance = item.data.priceRial.toString()
                        }
                        val id = item.data.billId
                        val code = item.data.paymentId
                        // Amount from the payment id without its last five digits, times 1000
                        val fixCode = code.substring(0, code.length - 5)
                        // For a payment id of 4500012345, the prefix 45000 gives an amount of
                        // 45000000. A payment id shorter than five characters, or a prefix that
                        // does not parse as a Long, throws and is caught.
                        val amount = (fixCode.toLong().times(1000)).toString()
                        mPresenter.loadCardBalance(
                            BillTransactionRequest(id, code, item.data.priceRial.toString(), amount),
                            selectedInquiry
                        )
                    }
                    is InquiryModel.TrainItem -> {
                        selectedInquiry = BalanceCallbackHolder.BalanceCallback().apply {
                            primary = item.data.billTitle
                            secondary = item.data.billType
                            amount = item.data.price.toString()
                            balance = item.data.priceRial.toString()
                        }
                        val id = item.data.billId
                        val code = item.data.paymentId
                        // Amount from the payment id without its last five digits, times 1000
                        val fixCode = code.substring(0, code.length - 5)
                        val amount = (fixCode.toLong().times(1000)).toString()
                        mPresenter.loadCardBalance(
                            BillTransactionRequest(id, code, item.data.priceRial.toString(), amount),
                            selectedInquiry
                        )
                    }
                    else -> {}
                }
            } catch (e: Exception) {
            }
        }.apply {
            // Gives the adapter the recycler view built in createContentView.
            this.rv = this@BillUtilityInquiryFragment.rv
        }
        rv.adapter = adapter
    }

    /**
     * Binds the input and button listeners, applies the prefilled id, resets presenter state, then
     * starts following the saved bills.
     */
    override fun initViews(view: View) {
        bindListeners()
        if (billId.isNotEmpty()) {
            etInputBillId.setText(billId)
        }
        mPresenter.clearState()
        // The collection starts once the lifecycle is at least CREATED. collectLatest drops work
        // on an older list when a newer one arrives.
        lifecycleScope.launchWhenCreated {
            viewModel.userBills.collectLatest { list ->
                val filtered = list.filter { bill -> bill.billType == billType.type }
                showSuggestions(ArrayList(filtered), arrayListOf())
            }
        }
    }

    override fun showUtilityBills(markups: ArrayList<MarkupItem>) {
        this.markups.clear()
        this.markups.addAll(markups)
    }

    /**
     * Each result is cast to the subclass matching billType. Gas becomes TrainItem, water
     * ServiceItem and electricity TicketItem. A mismatched subclass throws ClassCastException,
     * which is caught; the bills field has already been updated by then, but the adapter keeps its
     * old items.
     */
    override fun showBills(bills: List<BillData>) {
        try {
            this.bills.clear()
            this.bills.addAll(bills)
            val ls: List<InquiryModel> = when (billType) {
                BillType.BILL_GAS -> {
                    ArrayList(bills.map { InquiryModel.TrainItem((it as BillData.GasData).data) })
                }
                BillType.BILL_WATER -> {
                    ArrayList(bills.map { InquiryModel.ServiceItem((it as BillData.WaterData).data) })
                }
                BillType.BILL_ELEC -> {
                    ArrayList(bills.map { InquiryModel.TicketItem((it as BillData.ElectricityData).data) })
                }
            }
            adapter?.replaceItems(ls)
            if (ls.isNotEmpty() && savedBills.none {
                    it.info?.water?.billId == etInputBillId.text ||
                            it.info?.gas?.address == etInputBillId.text ||
                            it.info?.electricity?.address == etInputBillId.text
                }
            ) etInputBillId.text
        } catch (e: Exception) {
        }
    }

    /**
     * Filters the saved bills by type a second time, then hands them to the input's suggestion
     * list. It also re-registers the add and text-change listeners on every call.
     */
    fun showSuggestions(
        saved: ArrayList<SavedBill>,
        recently: ArrayList<SavedBill>
    ) {
        val saveBillList = saved.filter { bill -> bill.billType == billType.type }
        savedBills.addAll(saved)
        etInputBillId.setSuggestionListBill(
            ArrayList(saveBillList),
            recently
        )
        // The input's add action opens AddBillActivity for this bill type.
        etInputBillId.setMAddNumberListener(object : CustomEditText.AddNumberListener {
            override fun onAddNumber() {
                launchAddBill()
            }
        })
        etInputBillId.setMTextChangeListener(object : CustomEditText.CustomEditTextChangeListener {
            override fun onTextChanged(s: String) {
                // Any edit clears the listed results, so results never sit beside an id that no
                // longer matches them.
                adapter?.replaceItems(arrayListOf())
            }

            override fun onTextCleared() {
            }
        })
    }

    /**
     * Stacks the views in a vertical LinearLayout inside a NestedScrollView: header text, the
     * gas-only toggle, the input, the inquiry button and the result list.
     */
    private fun createContentView(b: Context): View {
        val sc = NestedScrollView(b)
        val ll = LinearLayout(b).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            orientation = LinearLayout.VERTICAL
        }
        HSTextView(b, 2131296263, color = R.color.color_bodyText_base)
            .apply {
                ll.addView(this, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                    .also { lp ->
                        lp.width = MATCH_PARENT
                        lp.height = WRAP_CONTENT
                        // Converts dp by hand with the display density. At density 2.0 the 24dp
                        // top margin becomes 48px and the 16dp side margins 32px.
                        lp.topMargin = (24 * ll.context.resources.displayMetrics.density).toInt()
                        lp.leftMargin = (16 * ll.context.resources.displayMetrics.density).toInt()
                        lp.rightMargin = (16 * ll.context.resources.displayMetrics.density).toInt()
                    }
                )
                when (billType) {
                    // Gas gets its own header hint; water and electricity share one.
                    BillType.BILL_GAS -> text = ll.string(R.string.selnoRelGasHint)
                    else -> text = ll.string(R.string.selnoRelSelnoRelHint)
                }
            }
        // Only gas bills offer the toggle between repeat and popular bills
        if (billType == BillType.BILL_GAS) {
            FrameLayout(requireContext()).apply frame@{
                CustomToggleView(b, R.color.colorBase, 2131099833)
                    .apply {
                        (layoutParams as FrameLayout.LayoutParams).apply {
                            // The toggle is centred at the top, with 36dp side margins and 24dp
                            // above it.
                            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                            setMargins(
                                36.dpToPxCeilInt(),
                                24.dpToPxCeilInt(),
                                36.dpToPxCeilInt(),
                                0.dpToPxCeilInt()
                            )
                        }
                        setRightTitle(this@frame.string(R.string.repeat_bill))
                        setLeftTitle(this@frame.string(R.string.popularBills))
                        clearItems()
                        setSelectorBackgroundColor(R.color.color_primary_lightest)
                        setOnItemClickListener {
                            // The toggle's boolean becomes saveToHistory. true shows
                            // repeat_bill_hint on the input and false the popular-bill hint,
                            // matching the value sent with the gas inquiry.
                            saveToHistory = it
                            etInputBillId.hint = b.getString(
                                if (saveToHistory) R.string.repeat_bill_hint
                                else R.string.repeat_popular_bill_hint
                            )
                        }
                    }.also {
                        addView(it)
                    }
            }.also { instance ->
                ll.addView(instance)
            }
        }
        FrameLayout(b).apply container@{
            // A centred numeric input with a Done IME action. It starts with the prefilled billId,
            // which is empty when none was given.
            etInputBillId = CustomEditText(b).apply {
                hint = b.getString(R.string.repeat_bill_hint)
                setGravityCenter()
                setImeOption(EditorInfo.IME_ACTION_DONE)
                setInputType(InputType.TYPE_CLASS_NUMBER)
                setText(this@BillUtilityInquiryFragment.billId)
                isFocusable = true
                isFocusableInTouchMode = true
                setLeftIcon(R.drawable.ic_tujih_abefsh)
                FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    .apply {
                        rightMargin = 16.dpToPxCeilInt()
                        leftMargin = 16.dpToPxCeilInt()
                        topMargin = 32.dpToPxCeilInt()
                    }
                    .also { lp ->
                        this@container.addView(this, lp)
                    }
            }
            FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                .apply {
                    topMargin = 16.dpToPxCeilInt()
                    bottomMargin = 24.dpToPxCeilInt()
                }
                .also { lp ->
                    inputContainer = this
                    ll.addView(this, lp)
                }
        }
        // A full-width inquiry button, 52dp tall, with white text.
        btnInquiry = HSButton(b, R.attr.primary, 2131952358)
            .apply {
                setTextColor(Color.WHITE)
                LinearLayout.LayoutParams(MATCH_PARENT, 52.dpToPxCeilInt()).apply {
                    leftMargin = 16.dpToPxCeilInt()
                    rightMargin = 16.dpToPxCeilInt()
                    topMargin = 32.dpToPxCeilInt()
                    bottomMargin = 16.dpToPxCeilInt()
                }.also {
                    ll.addView(this, it)
                }
            }

        // The result list gets a background with 12dp rounded corners, converted with the density,
        // and a vertical LinearLayoutManager.
        rv = RecyclerView(requireContext()).apply {
            val backShape =  GradientDrawable().apply {
                cornerRadius = 12 * ll.context.resources.displayMetrics.density
                setColor(ContextCompat.getColor(requireContext(), R.color.color_divider))
            }
            background = backShape
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL,  false)
        }

        ll.addView(
            rv,
            LayoutParamsHelper.frameParamsWithMargins(
                width = LayoutParamsHelper.matchParent,
                height = LayoutParamsHelper.wrapContent.toFloat(),
                top = 0f
            )
        )

        sc.addView(ll)
        return sc
    }

    private fun launchAddBill() {
        // The "type" extra tells AddBillActivity which utility the new bill is for.
        Intent(requireActivity(), AddBillActivity::class.java).also { intent ->
            intent.putExtra("type", billType.type)
            launcher.launch(intent)
        }
    }

    private fun onAddBillResult(result: ActivityResult) {
        // Only RESULT_OK triggers a refetch. The fresh list then reaches showSuggestions through
        // the userBills collection started in initViews.
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.fetchUserBills()
        }
    }

    private fun bindListeners() {
        etInputBillId.setMListener(object : CustomEditText.Listener {
            override fun onSuggestionSelected(item: SuggestionItem) {

            }

            override fun onInputClick(view: View) {
                // The suggestions open only for input shorter than 12 characters. For example, 11
                // digits opens the list and 12 digits does not.
                if (etInputBillId.text == "" || etInputBillId.text.length < 12) {
                    etInputBillId.showSuggestionList()
                }
            }

            override fun onGuideClick(view: View) {
                requireContext().apply {
                    // The guide sheet shows the markups loaded for billType.markupKey, or nothing
                    // if they have not arrived yet.
                    MarkupBottomSheet(this).setTitle(getString(R.string.guide_to_find_bill_id))
                        .setDataList(markups)
                        .show()
                }
            }
        })
        etInputBillId.setOnClickListener {
            etInputBillId.showSuggestionList()
        }
        btnInquiry.setOnClickListener {
            onInquiryClick()
        }
    }

    private fun onInquiryClick() {
        // Old results are cleared before the new inquiry, so results from a previous id are not
        // left on screen.
        adapter?.replaceItems(emptyList())
        hideView()
        when {
            // Gas, water and electricity each call a different presenter inquiry. Only gas sends
            // the history flag.
            billType == BillType.BILL_GAS -> mPresenter.inquireBill(etInputBillId.text, saveToHistory)
            billType == BillType.BILL_WATER -> mPresenter.inquireBillById(etInputBillId.text)
            billType == BillType.BILL_ELEC -> mPresenter.inquireBillByCode(etInputBillId.text)
        }
    }
}
