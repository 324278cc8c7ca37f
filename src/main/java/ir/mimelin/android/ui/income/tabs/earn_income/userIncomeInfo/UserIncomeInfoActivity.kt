/*
 * Shows a user's income as a scrolling list in one of three modes, chosen by the "TYPE" intent
 * extra, and calls a different presenter load method for each mode. The activity attaches itself
 * to the injected presenter, which calls back into addTransactions for transaction pages or
 * showFlights for daily income. Transaction pages go into the shared TransactionsAdapter and page
 * by number. Daily income goes into the local items list shown by IncomeAdapter and pages by day
 * offset. Pull-to-refresh calls reload, which resets the paging state of both modes. The progress
 * callbacks use the refresh spinner while the transaction adapter is empty, and the loading flag
 * once it has rows.
 */
package ir.mimelin.android.ui.income.tabs.earn_income.userIncomeInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ToolbarListBinding
import ir.mimelin.android.R
import ir.mimelin.android.widget.DailyIncomeRow
import javax.inject.Inject
import app.model.DailyProfitRequest
import app.model.DailyProfitResponse
import app.model.WalletItem
import app.transactions.ui.TransactionsAdapter
import app.transactions.ui.TransactionsPresenter
import app.transactions.ui.TransactionsView
import app.ui.inquiry.LayoutParamsHelper

@AndroidEntryPoint
class UserIncomeInfoActivity : Hilt_UserIncomeInfoActivity(), TransactionsView,
    TransactionsAdapter.LoadMoreListener {

    @Inject
    lateinit var mPresenter: TransactionsPresenter<TransactionsView>

    var adapter: TransactionsAdapter? = null

    /**
     * Zero-based page index, advanced by onLoadMore and reset by reload; DAILY_INCOME never passes
     * it on.
     */
    var page: Int = 0
    /**
     * True while a load-more request is in flight; it blocks onLoadMore and is reported through
     * isLoading2.
     */
    var loading = false
    var reachedEnd = false

    /**
     * Rows for the daily income list; each type value is used as the RecyclerView view type, 1 for
     * data and 0 for the trailing loading row.
     */
    sealed class ListItem {
        abstract val type: Int

        data class DataItem(val item: DailyProfitResponse.DailyProfit? = null) : ListItem() {
            override val type: Int get() = 1
        }

        object LoadingItem : ListItem() {
            override val type: Int get() = 0
        }
    }

    enum class Type(@StringRes val titleRes: Int) {
        DAILY_INCOME(R.string.income_account_daily_income),
        RECENTLY_INCOME(R.string.income_recently_income),
        ALL_DETAILS(R.string.all_details)
    }

    /**
     * Backing list for IncomeAdapter only; after each non-empty daily page it ends in exactly one
     * LoadingItem.
     */
    private val items: MutableList<ListItem> = mutableListOf()
    /**
     * Day of the last daily entry received; 0 makes showFlights clear items first. If the last day
     * is 14, the next request is DailyProfitRequest(13, 7).
     */
    private var lastOffset: Int = 0
    /**
     * Set once a daily page comes back empty, which stops IncomeAdapter from asking for more.
     */
    private var isEmptyResult = false
    private var type: Type = Type.ALL_DETAILS
    private lateinit var binding: ToolbarListBinding

    /**
     * DAILY_INCOME ignores page and always starts at offset 0 with size 7; IncomeAdapter requests
     * the later daily chunks itself.
     */
    private fun loadPage(page: Int) {
        when (type) {
            Type.ALL_DETAILS -> mPresenter.loadTransactions(page)
            Type.DAILY_INCOME -> mPresenter.loadFlights(DailyProfitRequest(0, 7))
            Type.RECENTLY_INCOME -> mPresenter.loadMoreTransactions(page)
        }
    }

    fun startLoading() {
        setupRecycler()
        loadPage(0)
    }

    private fun setupRecycler() {
        binding.refresh.setColorSchemeResources(
            R.color.colorPrimaryBlue,
            R.color.colorPrimaryOrange,
            R.color.colorPrimaryGreen
        )
        binding.refresh.setOnRefreshListener { reload() }
        binding.recycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Created in every mode so the progress callbacks and addTransactions can use it, though
        // DAILY_INCOME does not attach it to the recycler.
        adapter = TransactionsAdapter(arrayListOf(), this, false)
        adapter!!.setLoadMoreListener(this)
        binding.recycler.adapter = when (type) {
            Type.DAILY_INCOME -> IncomeAdapter()
            else -> adapter
        }
    }


    override fun isLoading2(): Boolean {
        return loading
    }

    override fun onLoadMore() {
        // No new request is made while one is in flight or after a short page has marked the end.
        if (reachedEnd || loading) return
        page++
        loadPage(page)
    }

    override fun hideProgress2() {
        // An empty list shows progress on the swipe-refresh spinner; otherwise the loading flag
        // drives the adapter's load-more row through isLoading2().
        if (adapter?.getItemCount() == 0) {
            binding.refresh.isRefreshing = false
        } else {
            loading = false
        }
    }

    override fun showProgress3() {
        if (adapter != null && adapter!!.getItemCount() == 0) {
            binding.refresh.post { binding.refresh.isRefreshing = true }
        } else {
            loading = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ToolbarListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mPresenter.attachView(this)
        presenter = mPresenter

        if (intent.hasExtra("TYPE")) {
            // Without the extra the default ALL_DETAILS stays; the cast fails if the extra is not
            // a Type.
            type = intent.getSerializableExtra("TYPE") as Type
        }
        binding.toolbar.setTitle(getString(type.titleRes))
        startLoading()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }


    override fun addTransactions(transactionData: ArrayList<WalletItem>) {
        // A page shorter than 10 items means there is nothing more to load
        if (transactionData.size == 0 || transactionData.size % 10 != 0) {
            // Example: 10 or 20 items keep paging, while 7 items or 0 items mark the end. The
            // check runs before filtering, so dropped rows do not affect it.
            reachedEnd = true
        }
        if (adapter != null) {
            // Drop items whose amount is below 10 rials
            adapter!!.appendItems(ArrayList(transactionData
                .filter { it.info?.amountRial?.let { i -> i / 10 != 0 } ?: true }))
        }
        // The count includes earlier pages, so a later empty page still counts as data shown when
        // rows already exist.
        val count = adapter!!.getItemCount()
        if (count > 0) {
            onDataShown()
            if (!reachedEnd) adapter?.addLoading()
        } else {
            onDataEmpty()
        }
    }

    override fun showFlights(dailyIncome: List<DailyProfitResponse.DailyProfit>) {
        binding.refresh.isRefreshing = false
        if (dailyIncome.isEmpty())
            isEmptyResult = true
        if (lastOffset == 0)
            items.clear()
        if (items.isNotEmpty()) {
            // Removes the LoadingItem left by the previous page before the new rows are appended.
            items.removeAt(items.lastIndex)
            binding.recycler.adapter?.notifyItemRemoved(items.size)
        }
        try {
            // An empty page makes last() throw, so the catch ends the load without adding a new
            // loading row, and the list stops growing. A null day resets the offset to 0.
            lastOffset = dailyIncome.last().day ?: 0
        } catch (ex: Exception) {
            binding.recycler.adapter?.let {
                it.notifyDataSetChanged()
            }
            return
        }
        items.addAll(dailyIncome.map { ListItem.DataItem(it) })
        // Trailing row whose binding in IncomeAdapter triggers the next daily request.
        items.add(ListItem.LoadingItem)
        binding.recycler.adapter?.let {
            it.notifyDataSetChanged()
        }

    }

    fun onDataEmpty() {}


    fun onDataShown() {}

    /**
     * Clears both lists and both sets of end flags before requesting page 0 again; lastOffset is
     * left as it is.
     */
    private fun reload() {
        reachedEnd = false
        loading = false

        page = 0
        isEmptyResult = false
        items.clear()
        adapter?.clearItems()
        binding.recycler.adapter?.notifyDataSetChanged()
        loadPage(0)
    }

    inner class IncomeAdapter : RecyclerView.Adapter<IncomeAdapter.IncomeViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IncomeViewHolder {
            // A DataItem with no data is built only to read its view type, 1.
            val holder: IncomeViewHolder = if (viewType == ListItem.DataItem().type) {
                val view = DailyIncomeRow(this@UserIncomeInfoActivity)
                view.layoutParams = LayoutParamsHelper.linearParams(
                    LayoutParamsHelper.matchParent,
                    LayoutParamsHelper.wrapContent
                )
                IncomeViewHolder(view)
            } else {
                val inflater = LayoutInflater.from(this@UserIncomeInfoActivity)
                val view = inflater.inflate(R.layout.item_transactions_loading, parent, false)
                IncomeViewHolder(view)
            }
            return holder
        }

        override fun onBindViewHolder(holder: IncomeViewHolder, position: Int) {
            when (val item = items[position]) {
                is ListItem.DataItem -> holder.bind(item.item)
                is ListItem.LoadingItem -> {
                }
            }
            // Reaching the last row requests the next week of daily income
            if (position == items.size - 1) {
                // Binding the last row, normally the LoadingItem, asks for the 7 days before the
                // last day received.
                if (!isEmptyResult)
                    mPresenter.loadFlights(DailyProfitRequest(lastOffset - 1, 7))
            }
        }

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int {
            return items[position].type
        }

        inner class IncomeViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

            fun bind(item: DailyProfitResponse.DailyProfit?) {
                // A DataItem with no data leaves the row as it is.
                if (item == null)
                    return


                (view as DailyIncomeRow).setValue(item)
            }
        }
    }
}
