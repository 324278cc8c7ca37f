/*
 * Shows a donation screen for one charity received as the "charity" intent extra. It lists its
 * banner, title and description, a grid of preset amounts, and a free amount field. The preset
 * list and the text field keep each other in sync. The pay button is enabled only for an amount of
 * at least 200. Pay builds a CharityTransactionRequest and passes it to the presenter. When the
 * charity has an elementId, the presenter loads that element. Its callbacks show a banner whose
 * tap either opens a markup bottom sheet or asks the presenter for its markups. A link in the hint
 * opens AddRecurrentActivity to create a scheduled payment for the same charity.
 */
package ir.mimelin.android.ui.evrato.charities.institutes.charity.view

import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.model.ChargeItem
import charity.Charity
import charity.RecurrentPaymentsResponse
import app.home.presenter.BannerPresenter
import app.insurance.shortlist.InsuranceShortlistView
import app.phone.ui.createDividerView
import app.model.payment.CharityTransactionRequest
import app.elements.ElementsResponse
import ir.mimelin.android.R
import ir.mimelin.android.helper.RtlGridLayoutManager
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import ir.mimelin.android.ui.evrato.charities.recurrent.addRecurrent.view.AddRecurrentActivity
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.CustomToolbar
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_charity.*
import markup.MarkupResponse
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.matchParent
import app.util.getDividerHeight
import app.util.getPrimaryColor
import app.util.loadImageNoPlaceholder
import app.util.show
import app.ui.inquiry.AmountAdapter

class CharityActivity : Hilt_CharityActivity(), InsuranceShortlistView,
    AmountAdapter.OnItemSelectedListener {

    /**
     * Stays null until setupPriceList runs; the text listener and the span lookup both read it
     * later.
     */
    private var adapter: AmountAdapter? = null
    /**
     * Stays null when the extra is missing or is not a Charity. In that case the generic title is
     * kept, and ids fall back to an empty string.
     */
    private var charity: Charity? = null

    /**
     * Sets the field to the chosen preset's amount while its change listener is detached. Without
     * that step, setText would fire onTextChanged, which searches the presets and calls this
     * method again.
     */
    override fun onPriceSelected(index: Int, userInteraction: Boolean) {

        if (adapter?.items?.size!! > 0) {
            adapter?.let {
                it.selectedIndex = index
                val item = it.items[index]
                val value = item.amount
                val mTextChangeListener = edtAmount.mTextChangeListener
                // remove the listener so onTextChanged does not get called
                edtAmount.mTextChangeListener = null
                // set the value checked
                edtAmount.setText(value)
                // The button is enabled only when the text is non-empty and parses to at least
                // 200. For example, "150" disables it and "5000" enables it.
                btnPay.isEnabled = edtAmount.text.isNotEmpty() && edtAmount.text.toInt() >= 200
                // restore text change listener
                edtAmount.mTextChangeListener = mTextChangeListener
            }
        }
    }

    @Inject lateinit var mPresenter: BannerPresenter<InsuranceShortlistView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is attached before the layout exists and is also stored in the inherited
        // presenter property.
        mPresenter.attachView(this)
        presenter = mPresenter
        // The charity is read before setContentView so that setupContent can bind it straight
        // away.
        if (intent.hasExtra("charity")) {
            intent.getSerializableExtra("charity").let {

                if (it is Charity) {
                    charity = it
                }
            }
        }
        setContentView(R.layout.activity_charity)
        dividerFrame.addView(createDividerView(this), FrameLayout.LayoutParams(matchParent, getDividerHeight(this)))
        setupContent()
    }

    private fun setupContent() {
        bindCharity()
        setupPriceList()

        edtAmount.hint = getString(R.string.enterCharity)
        // Opens the recurring-payment screen with a new payment that carries only this charity's
        // id, or an empty id when there is no charity, and then closes this screen.
        tvContinuesHint.setOnSpanClickListener {
            startActivity(intentFor<AddRecurrentActivity>()
                    .putExtra("ACTION",
                            AddRecurrentActivity.Action.Create(
                                    RecurrentPaymentsResponse.RecurrentPayment(
                                            transaction = RecurrentPaymentsResponse.RecurrentPayment.Transaction(
                                                    charity = RecurrentPaymentsResponse.RecurrentPayment.Transaction.Charity(charity?.id ?: "")
                                            )
                                    )
                            )))
            finish()
        }
        btnPay.setOnClickListener { view ->

            if (edtAmount.text == "") {
                showMessageRes(R.string.giftConfirmCharityAmountError)
                return@setOnClickListener
            }

            // The request is stored on the activity as pendingRequest before the presenter is
            // asked to show the transfer result, so it is still available when the result comes
            // back.
            val pendingRequest = CharityTransactionRequest(edtAmount.text, charity?.id ?: "", charity)
            this.pendingRequest = pendingRequest
            hideProgress()
            mPresenter.showTransferResult(pendingRequest)
        }

        // The element is requested only when the charity names one. Its details and markups then
        // arrive through onDetailsLoaded and onItemsLoaded.
        if (charity?.elementId != null) {
            mPresenter.loadProducts(charity?.elementId!!)
        }

        edtAmount.mTextChangeListener = object : CustomEditText.CustomEditTextChangeListener {
            override fun onTextCleared() {
            }

            override fun onTextChanged(s: String) {
                edtAmount.refreshHint()
                // Typing an amount that equals a preset's amount text selects that preset through
                // onPriceSelected. Any other amount clears the selection.
                adapter?.items.let { pricingItems ->
                    var found = false
                    pricingItems?.forEachIndexed { index, item ->
                        if (edtAmount.text == item.amount) {
                            onPriceSelected(index, false)
                            found = true
                        }
                    }

                    // This uses the same 200 minimum as onPriceSelected, so typed amounts and
                    // tapped presets enable pay under the same rule.
                    this@CharityActivity.btnPay.isEnabled = edtAmount.text.isNotEmpty() && edtAmount.text.toInt() >= 200

                    if (!found)
                        adapter?.clearSelection()
                }
            }
        }

        edtAmount.setBottomInfo("حداقل مبلغ دویست تومان می باشد", ContextCompat.getColor(this, R.color.red))
    }

    /**
     * Builds six fixed presets in a 6-span RTL grid. A single item would take the full row;
     * otherwise each item uses the span4 integer resource.
     */
    private fun setupPriceList() {
        val priceList = ArrayList<ChargeItem>()

        val title = getString(R.string.thousand_toman)
        val label = getString(R.string.toman)
        priceList.add(ChargeItem(label, "500", "5000", color = R.color.light_green_disabled, type = 2))
        priceList.add(ChargeItem(title, "1", "10000", color = R.color.light_green_disabled, type = 2))
        priceList.add(ChargeItem(title, "2", "20000", color = R.color.light_green_disabled, type = 2))
        priceList.add(ChargeItem(title, "5", "50000", color = R.color.light_green_disabled, type = 2))
        priceList.add(ChargeItem(title, "10", "100000", color = R.color.light_green_disabled, type = 2))
        priceList.add(ChargeItem(title, "20", "200000", color = R.color.light_green_disabled, type = 2))

        rvPrice?.setHasFixedSize(true)
        rvPrice?.layoutManager = RtlGridLayoutManager(this, 6).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // The adapter is read when the grid lays out, not when the lookup is built, so
                // assigning it a few lines later is enough.
                override fun getSpanSize(position: Int) = if (adapter?.items?.size == 1) 6 else resources.getInteger(R.integer.span4)
            }
        }
        adapter = AmountAdapter(priceList, this)
        adapter?.onItemSelectedListener = this

        rvPrice.adapter = adapter
    }

    private fun bindCharity() {

        mToolbar.setIcon(R.drawable.ic_arrow_right_white_24dp)
        mToolbar.setBackgroundColor(getPrimaryColor(this))
        mToolbar.setOnActionIconClickListener(object : CustomToolbar.ActionIconClickListener {
            override fun onActionIconClickListener(view: View?) {
                onBackPressed()
            }
        })
        // The generic title is shown first and is replaced by the charity's name only when a
        // charity was received.
        mToolbar.setTitle(getString(R.string.charity))

        this.charity?.let {
            mToolbar.setTitle(it.name)

            tvContinuesHint.setMainText(getString(R.string.scheduled_charity_hint, it.title))

            ivBanner.loadImageNoPlaceholder(this, it.iconUrl)
            tvTitle.text = it.title
            tvDescription.setMainText(it.description)
        }
    }

    override fun onItemsLoaded(element: ElementsResponse.Element, markups: ArrayList<MarkupResponse.MarkupItem>) {

        // An empty list shows nothing, so tapping a banner whose markupKey is blank has no visible
        // effect.
        if (markups.isEmpty()) return

        MarkupBottomSheet(this)
                .setTitle(element.title)
                .setButtonTitle(element.buttonText)
                .setDataList(markups)
                .show()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun onDetailsLoaded(element: ElementsResponse.Element) {

        // The delayed transition animates the banner appearing once the element's details arrive.
        TransitionManager.beginDelayedTransition(root)

        // A missing picture URL is passed on as an empty string.
        ivBanner.loadImageNoPlaceholder(this, element.picture?.url ?: "")

        ivBanner.setOnClickListener { view ->

            if (element.markupKey.isBlank()) {
                onItemsLoaded(element, ArrayList())
            } else {
                // A non-blank markupKey sends the element back to the presenter to load its
                // markups.
                mPresenter.loadBanner(element)
            }
        }
        ivBanner.show()
    }

    companion object
}
