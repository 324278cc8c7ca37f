/*
 * Lists internet packages for one mobile line and starts payment for the package the user taps.
 * onCreate reads a serialized NetPackageTransactionRequest from the "REQUEST" extra and asks the
 * injected presenter to load data for it. The presenter then calls showList with categories, which
 * fills a horizontal filter row and the vertical package list. A tap on a package builds a new
 * transaction from the stored request plus the item's data and passes it to showCardInfo, asking
 * for an operator first when the request has none. The presenter is attached in onCreate and
 * detached in onDestroy.
 */
package ir.mimelin.android.ui.evrato.phone.internet.packages.view

import android.os.Bundle
import android.transition.TransitionManager
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import dagger.hilt.android.AndroidEntryPoint
import app.util.height
import app.util.width
import app.ui.inquiry.InquiryAdapter
import ir.mimelin.android.R
import ir.mimelin.android.helper.MobileOperator
import ir.mimelin.android.widget.FilterCardView.FilterItem.Option
import javax.inject.Inject
import app.model.payment.NetPackageTransactionRequest
import jalvovex.JalvoVexPresenter
import response.InitializeResponse.Category
import app.sheets.OperatorPickerSheet
import app.showcase.FilterCardAdapter
import app.phone.ui.createToolbar
import app.mvp.list.ItemListView

@AndroidEntryPoint
class InternetPackageActivity : Hilt_InternetPackageActivity(), ItemListView {
    @Inject
    lateinit var mPresenter: JalvoVexPresenter<ItemListView>
    /**
     * Builds a fresh request for each tap, copying the line fields from request. If request is
     * null, simType falls back to the prepaid kind and mobile and operator are left null. Missing
     * item data becomes an empty name, package id "0" and price "0".
     */
    private val adapter = InquiryAdapter(ArrayList()) { position ->
        val model = position
        if (model is InquiryAdapter.InquiryModel.ItemWithLabel) {
            val transaction = NetPackageTransactionRequest()
            transaction.simType = request?.simType ?: MobileOperator.Kind.PREPAID.value
            transaction.mobile = request?.mobile
            transaction.operator = request?.operator
            transaction.packageName = model.data.title ?: ""
            transaction.packageId = model.data.packageId ?: "0"
            transaction.priceRial = model.data.priceWithTaxRial ?: "0"

            // A null or empty operator opens the picker sheet instead. After a choice, the same
            // transaction gets the chosen value and follows the same pendingRequest and
            // showCardInfo path.
            if (transaction.operator != null && transaction.operator != "") {
                pendingRequest = transaction
                mPresenter.showCardInfo(transaction)
            } else {
                val sheet = OperatorPickerSheet(this).setOnButtonClick(object : OperatorPickerSheet.OperatorListener {
                    override fun onOperatorSelected(operator: MobileOperator) {
                        transaction.operator = operator.value
                        pendingRequest = transaction
                        mPresenter.showCardInfo(transaction)
                    }
                })
                sheet.show()
            }
        }
    }
    /**
     * Stays null when the extra is missing or holds another type; then no load is requested and
     * taps use the fallbacks above.
     */
    private var request: NetPackageTransactionRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        presenter = mPresenter
        setContentView(R.layout.internet_package_activity)
        val rvInquiry = findViewById<RecyclerView>(R.id.rvInquiry)
        rvInquiry.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvInquiry.adapter = adapter
        if (intent?.hasExtra("REQUEST") == true) {
            this.request = intent
                ?.getSerializableExtra("REQUEST") as? NetPackageTransactionRequest
        }
        request?.let {
            mPresenter.requestInsurance(it)
        }

        val toolbarFrame = findViewById<FrameLayout>(R.id.toolbarFrame)
        val layout = createToolbar(R.string.yeGigEtlaat,
            navigationClickListener = {
            onBackPressed()
        }).let {
            (it.materialToolbar.layoutParams as? AppBarLayout.LayoutParams)?.apply {
                // With scroll, enterAlways and snap set, the toolbar scrolls away with the
                // content, comes back on any downward scroll, and settles fully shown or fully
                // hidden.
                scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            }
            return@let it.root
        }
        toolbarFrame.addView(layout, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = -1
            width = width()
            height = height()
        })

        showProgress2()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Builds one filter Option per category, plus an "all" category made from every item, inserted
     * first and marked selected. The package list starts with all items, labelled with the
     * request's operator. For categories A with 3 items and B with 2, the options are [All(5),
     * A(3), B(2)] and the list shows 5 rows.
     */
    override fun showList(categories: List<Category>) {
        val rvFilter = findViewById<RecyclerView>(R.id.rvFilter)
        rvFilter.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        // make as list of selected state
        val selectionKeptList = categories.mapTo(mutableListOf()) { Option(it) }

        // Add All items to first
        val all = Category().apply {
            title = getString(R.string.all)

        }
        categories.forEach {
            all.items.addAll(it.items)
        }
        selectionKeptList.add(0, Option(all, true))

        val rec = findViewById<RecyclerView>(R.id.rvInquiry)
        adapter.rv = rec
        val allModels: MutableList<InquiryAdapter.InquiryModel> = all.items.mapTo(
            mutableListOf()
        ) { InquiryAdapter.InquiryModel.ItemWithLabel(it, label = request?.operator) }
        adapter.replaceItems(allModels)
        // asReversed is a view over the same list, so the row shows B, A, All, and the selected
        // flags set in the click handler stay visible through it. Scrolling to lastIndex brings
        // All into view.
        rvFilter.adapter = FilterCardAdapter(selectionKeptList.asReversed()) { filterItem ->
            selectionKeptList.forEach { it.selected = false }
            // This matches by equality, so the option equal to the tapped item becomes the only
            // selected one before the row is redrawn.
            selectionKeptList.firstOrNull { it == filterItem }?.apply { selected = true }
            rvFilter.adapter?.notifyDataSetChanged()
            filterItem.apply {
                if (this is Option) {
                    adapter.deselectAll()
                    val models = category.items.mapTo(mutableListOf()) {
                        InquiryAdapter.InquiryModel.ItemWithLabel(it, false, request?.operator)
                    }
                    // The new rows are built with false as the second argument, unlike the initial
                    // list, and replace the list 200 ms later through the inquiry view's handler.
                    findViewById<RecyclerView>(R.id.rvInquiry).postDelayed({ refreshInquiry(models) }, 200L)
                }
            }
        }
        rvFilter.scrollToPosition(selectionKeptList.lastIndex)
    }


    // Replaces the inquiry items and animates the change
    private fun refreshInquiry(models: List<InquiryAdapter.InquiryModel>) {
        with(this.adapter) {
            replaceItems(models)
            TransitionManager.beginDelayedTransition(findViewById<RecyclerView>(R.id.rvInquiry))
        }
    }
}
