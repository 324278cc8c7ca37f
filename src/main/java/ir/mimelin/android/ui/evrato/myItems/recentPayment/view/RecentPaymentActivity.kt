/*
 * Shows a paged, pull-to-refresh list of transactions filtered by an optional item passed in the
 * intent, fetching each page through the injected presenter. onCreate attaches the presenter,
 * reads the item, builds the views in code and requests page 0. The presenter answers through
 * showTransactionList, which replaces the rows for page 0 or appends them for later pages, and
 * keeps a footer row at the end while more pages may exist. Binding the last row asks for the next
 * page, guarded by the loading and isEndReached flags, which reloadFirstPage resets.
 */
package ir.mimelin.android.ui.evrato.myItems.recentPayment.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import dagger.hilt.android.AndroidEntryPoint
import app.util.setOnItemClickListener
import filter.FilterMvpPresenter
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.widget.CustomToolbar
import ir.mimelin.android.widget.MyItemsCardView
import ir.mimelin.android.widget.VerticalLinearLayout
import javax.inject.Inject
import app.ui.inquiry.LayoutParamsHelper
import transactions.contract.TransactionListView
import app.util.ViewBackgroundUtils

@AndroidEntryPoint
class RecentPaymentActivity : Hilt_RecentPaymentActivity(), TransactionListView {

    private lateinit var toolbar: CustomToolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var adapter: PaymentAdapter

    /**
     * Last page number reported back by the presenter; the next scroll-triggered request asks for
     * paramsPage + 1.
     */
    private var paramsPage: Int = 0
    /**
     * Starts true because initScreen sends the first request at once; only showTransactionList
     * clears it, so no second request can start while one is pending.
     */
    private var loading: Boolean = true
    /**
     * Set once an empty page arrives, which stops further requests and the footer; only a
     * pull-to-refresh resets it.
     */
    private var isEndReached: Boolean = false

    @Inject
    lateinit var mPresenter: FilterMvpPresenter<TransactionListView>

    /**
     * When null, every request uses an empty filter array and the toolbar falls back to the
     * default title.
     */
    private var myItem: MyItemsCardView.MyItem? = null

    /**
     * Row model for the adapter; the viewType numbers 1 and 2 are what getItemViewType reports and
     * what create maps back to a row kind.
     */
    sealed class PaymentItem {
        abstract val viewType: Int

        object FooterItem : PaymentItem() {
            override val viewType: Int
                get() = 2
        }

        class TransactionItem(val transaction: Transaction? = null) : PaymentItem() {
            override val viewType: Int
                get() = 1
        }

        companion object {
            /**
             * Builds a throwaway instance only so onCreateViewHolder can branch on the kind; any
             * number other than 1, e.g. 2, gives the footer.
             */
            fun create(viewType: Int): PaymentItem = when (viewType) {
                1 -> TransactionItem()
                else -> FooterItem
            }
        }
    }

    /**
     * Wraps the row view so PaymentViewHolder can tell a transaction card from the loading footer.
     */
    sealed class ItemViewHolder(val itemView: View) {
        class RecentItemViewHolder(val recentItemView: MyItemsCardView.RecentItemView) :
            ItemViewHolder(recentItemView)
        class LoadingViewHolder(loadingView: View) : ItemViewHolder(loadingView)
    }


    inner class PaymentAdapter(val items: MutableList<PaymentItem>) :
        RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder>() {

        inner class PaymentViewHolder(private val itemHolder: ItemViewHolder) :
            RecyclerView.ViewHolder(itemHolder.itemView) {
            /**
             * Only a transaction row in a card holder receives data; footer rows have nothing to
             * bind.
             */
            fun bind(item: PaymentItem) {
                if (item is PaymentItem.TransactionItem) {
                    when (itemHolder) {
                        is ItemViewHolder.RecentItemViewHolder -> {
                            itemHolder.recentItemView.setTransaction(item.transaction)
                        }
                        is ItemViewHolder.LoadingViewHolder -> {
                            //no-op
                        }
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
            return when (PaymentItem.create(viewType)) {
                is PaymentItem.TransactionItem -> {
                    val cardView = MyItemsCardView.RecentItemView(this@RecentPaymentActivity).apply {
                        layoutParams =
                            LayoutParamsHelper.linearParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent)
                    }
                    PaymentViewHolder(ItemViewHolder.RecentItemViewHolder(cardView))
                }
                PaymentItem.FooterItem -> {
                    // Inflated with attachToRoot false because the RecyclerView attaches rows
                    // itself; the inflated layout params are then replaced with linear ones.
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_loading_bottom, parent, false).apply {
                            layoutParams =
                                LayoutParamsHelper.linearParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent)
                            ViewBackgroundUtils.setBackgroundColor(
                                this,
                                ContextCompat.getColor(
                                    this@RecentPaymentActivity,
                                    R.color.bgColor
                                )
                            )
                        }
                    PaymentViewHolder(ItemViewHolder.LoadingViewHolder(view))
                }
            }

        }

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int {
            return items[position].viewType
        }

        override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
            holder.bind(items[position])
            // load the next page when the last item is shown
            if (position == items.lastIndex && !isEndReached && !loading) {
                // Set before the request so that binding the last row again before the response
                // cannot fire a duplicate. Example: 10 transactions plus footer at index 10,
                // paramsPage 0, binding position 10 requests page 1.
                loading = true
                mPresenter.applyFilters((myItem?.filterList ?: arrayOf()), paramsPage + 1)
            }
        }

        /**
         * Notifies a full data change rather than a ranged insert.
         */
        fun addAll(list: List<PaymentItem>) {
            items.addAll(list)
            notifyDataSetChanged()
        }

        fun replaceAll(list: List<PaymentItem>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        fun removeFooter() {
            // Searches from the end for the footer singleton, so a footer must be in the list, as
            // showTransactionList leaves one after each non-empty page.
            val index = items.lastIndexOf(PaymentItem.FooterItem)
            items.removeAt(index)
            notifyItemRemoved(index)
        }

    }

    override fun showTransactionList(list: List<Transaction>, page: Int) {
        loading = false
        paramsPage = page
        swipeRefreshLayout.isRefreshing = false
        // An empty page marks the end; for a later page the trailing footer goes, while for page 0
        // the rows already shown are kept as they are.
        if (list.isEmpty()) {
            isEndReached = true
            if (page != 0)
                adapter.removeFooter()
            return
        }
        // Page 0 (first load or refresh) replaces every row; a later page first drops the footer
        // so the new rows follow the old ones.
        if (page == 0) {
            adapter.replaceAll(list.map { transaction ->
                PaymentItem.TransactionItem(
                    transaction
                )
            })
        } else {
            adapter.removeFooter()
            adapter.addAll(list.map { transaction -> PaymentItem.TransactionItem(transaction) })
        }

        // The footer is re-added last, and binding it is what triggers the next page request.
        if (!isEndReached)
            adapter.addAll(
                listOf(PaymentItem.FooterItem)
            )

        // set item click listener on adapter items
        recyclerView.setOnItemClickListener { _: View, position: Int ->
            val item = adapter.items[position]
            // Footer clicks are ignored; this listener is set again on every non-empty page.
            if (item == PaymentItem.FooterItem) return@setOnItemClickListener
            if (item is PaymentItem.TransactionItem) {
                showDestinationCardDetails(item.transaction)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached before initScreen, because initScreen sends the first request.
        mPresenter.attachView(this)
        intent?.let {
            // If the extra is not a MyItem, the cast failure is only logged and myItem stays null.
            it.getSerializableExtra("MY_ITEM")?.let { item ->
                try {
                    myItem = item as MyItemsCardView.MyItem
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Created before initScreen because the RecyclerView built there reads this adapter.
        adapter = PaymentAdapter(ArrayList())
        initScreen()

    }

    override fun onDestroy() {
        // Detached first so the presenter does not call back into a destroyed screen.
        mPresenter.detachView()
        super.onDestroy()
    }

    private fun initScreen() {
        // Builds the whole screen in code: a toolbar 56 high on top, then the swipe layout holding
        // the list below it.
        val layout: LinearLayout = VerticalLinearLayout(this)
        toolbar = CustomToolbar(layout.context).apply {
            setTitle((getString(myItem?.title ?: R.string.my_account)))
            setIcon(R.drawable.ic_expand)
            setOnActionIconClickListener(object : CustomToolbar.ActionIconClickListener {})
        }
        layout.addView(toolbar, LayoutParamsHelper.linearParams(LayoutParamsHelper.matchParent, 56))

        swipeRefreshLayout = SwipeRefreshLayout(layout.context).apply {
            id = View.generateViewId()
            setColorSchemeResources(
                R.color.colorBackgroundPrimary,
                R.color.turquoise,
                R.color.blue1
            )
            // Shows the spinner for the initial load; showTransactionList hides it when a page
            // arrives.
            isRefreshing = true
            setOnRefreshListener { reloadFirstPage(this) }
        }

        recyclerView = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@RecentPaymentActivity, LinearLayoutManager.VERTICAL, false)
            // The qualifier is needed because, inside apply, a bare adapter would refer to the
            // RecyclerView's own property.
            adapter = this@RecentPaymentActivity.adapter
        }
        swipeRefreshLayout.addView(
            recyclerView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        layout.addView(
            swipeRefreshLayout,
            LayoutParamsHelper.linearParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.matchParent)
        )
        layout.layoutParams =
            LayoutParamsHelper.viewGroupParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.matchParent)
        setContentView(layout)
        // First request for page 0, using the item's filters or an empty array.
        mPresenter.applyFilters((myItem?.filterList ?: arrayOf()), paramsPage)
    }

    private fun reloadFirstPage(
        it: SwipeRefreshLayout
    ) {
        // Resets paging so the next response, for page 0, replaces the list; loading stays true to
        // block scroll-triggered requests until that response arrives.
        it.isRefreshing = true
        paramsPage = 0
        isEndReached = false
        loading = true
        mPresenter.applyFilters((myItem?.filterList ?: arrayOf()), paramsPage)
    }
}
