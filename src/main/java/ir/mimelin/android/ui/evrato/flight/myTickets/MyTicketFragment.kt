/*
 * Shows the user's airline-ticket transactions as a paged list with pull-to-refresh, loads further
 * pages as the list scrolls, and opens a bottom-sheet detail view when an item is tapped. Loads go
 * through the injected presenter, which calls back into showLoading, hideLoading4 and
 * showTransactions. Paging state lives in a ViewModel so it outlives the view: the page number, an
 * in-flight flag, an end-of-list flag and the cached successful transactions. The ViewModel is
 * created in onCreate before onActivityCreated reads it, and the presenter is attached in
 * onViewCreated and detached in onDestroyView. Deletion results published by the host activity
 * remove the matching row.
 */
package ir.mimelin.android.ui.evrato.flight.myTickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.bottomsheet.BottomSheetRowModel
import app.sheets.TransactionResultHelper
import app.ui.inquiry.ItemClickCallback
import app.ui.inquiry.RecyclerClickListener
import app.ui.transactions2.TransactionsViewModel
import app.util.buildSpannable
import app.util.logInfo
import app.evrato.myticket.MyTicketFragmentBase
import app.evrato.myticket.TransactionAdapter
import app.evrato.myticket.TransactionsPresenter
import app.evrato.myticket.TransactionsView

import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.evrato.flight.FlightActivity
import ir.mimelin.android.utils.getColorCompat

import kotlinx.android.synthetic.main.fragment_mt.*

import org.jetbrains.anko.intentFor
import javax.inject.Inject

class MyTicketFragment : MyTicketFragmentBase(), TransactionsView, TransactionAdapter.LoadMoreListener {

    @Inject
    lateinit var presenter: TransactionsPresenter<TransactionsView>
    /**
     * Assigned in onCreate, so any lifecycle callback that runs before it would throw on access.
     */
    lateinit var mViewModel: TransactionsViewModel
    private var adapter: TransactionAdapter? = null

    /**
     * Sent with every load request, both for the first page and for later pages.
     */
    val filterMap = hashMapOf(
        "airlineTicket" to true
    )

    companion object Holder {
        // Shared by every instance of the fragment; it holds whichever result helper was built
        // most recently.
        lateinit var activeDialog: TransactionResultHelper
    }


    /**
     * Tells the host activity about the tapped item, which may be null if the position is outside
     * the adapter's list.
     */
    private fun MyTicketFragment.handleItemClick(position: Int) {
        onTicketItemClick(position)
        baseActivity?.onTransactionClick(adapter?.getItem(position))
    }

    /**
     * The pair carries an identifier and a success flag; nothing changes unless the flag is true.
     */
    private fun MyTicketFragment.onTicketDeleted(pairOfLong: Pair<String, Boolean>) {
        // Only the first item with that identifier is removed, and only from the adapter's list,
        // not from the ViewModel cache.
        val purchage = adapter?.getItems()?.firstOrNull { it.identifier == pairOfLong.first  }
        if (pairOfLong.second) {
            adapter?.getItems()?.let {
                purchage?.let {  purchaseNotNull ->
                    it.remove(purchaseNotNull)
                }

            }

            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Opens the flight screen with the page-action extra set to "2".
     */
    private fun MyTicketFragment.onGoToFlightClicked(v: View) {
        startActivity(
            requireActivity().intentFor<FlightActivity>()
                .putExtra("extra_page_action", "2")
        )

    }

    /**
     * When the activity is ready, clears the end-of-list flag, the in-flight flag, the page
     * number, the first-page animation marker and both lists before reloading.
     */
    private fun MyTicketFragment.onRefresh() {
        if (isActivityReady()) {
            setRefreshing(false)
            setLoadingState(false)

            setPage(0)
            mViewModel.isHasMorePages = true
            mViewModel.transactions.clear()
            adapter?.clearItems()
        }

        // This runs even when the activity is not ready, and then it requests the current page
        // instead of page 0.
        presenter.loadTransactions(filterMap, mViewModel.pageNumber)
    }

    private fun MyTicketFragment.showRefreshing() {
        swipeRefreshLayoutt?.isRefreshing = true
    }

    override fun initViews(view: View) {
        goToByTicketLL.setOnClickListener { onGoToFlightClicked(it) }


        swipeRefreshLayoutt.setBackgroundColor(
            getColorCompat(
                requireContext(),
                R.color.whiteLight
            )
        )

        swipeRefreshLayoutt?.run {
            setColorSchemeResources(
                R.color.colorPrimary,
                R.color.greenCofee,
                R.color.yellow
            )
            // A pull gesture restarts the list from page 0 through onRefresh.
            setOnRefreshListener { onRefresh() }
        }

        rvc.run {
            val mLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            setLayoutManager(mLayoutManager)
        }
        // Starts empty; rows arrive through showTransactions, and this fragment receives the
        // adapter's load-more calls.
        adapter = TransactionAdapter(ArrayList(), baseActivity!!)
        adapter!!.setListener(this)
        rvc.adapter = adapter

        rvc.addOnItemTouchListener(
            RecyclerClickListener(
                activity,
                rvc,
                object : ItemClickCallback {
                    override fun onItemLongClick(view: View, position: Int) {}
                    override fun onItemClick(view: View, position: Int) {
                        handleItemClick(position)
                        // onTicketItemClick has just stored a helper with an empty callback, and
                        // this line replaces it with one that shows its result as a toast.
                        activeDialog = TransactionResultHelper(Base.get()) {
                            Toast.makeText(Base.get(), "$it", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        )
    }

    /**
     * Reports whether a request is in flight.
     */
    override fun isLoading3(): Boolean {
        return mViewModel.isRefreshing
    }

    override fun onLoadMore() {
        // The page number is advanced after the guards, so it only moves when a request is sent.

        if (mViewModel.isLoading) {
            return
        }

        // Set by showLoading while a request for a non-empty list runs, so a second page is not
        // requested twice.
        if (mViewModel.isRefreshing) {
            return
        }
        // For example, after pages 0 and 1 have loaded, the next scroll asks for page 2.
        setPage(mViewModel.pageNumber + 1)
        presenter.loadTransactions(filterMap, mViewModel.pageNumber)
    }

    /**
     * With an empty list the spinner is what showed loading, so only the spinner is stopped;
     * otherwise the in-flight flag is cleared, and onLoadMore can run again.
     */
    override fun hideLoading4() {
        logInfo(" hide loading")
        if (adapter?.itemCount == 0) {
            swipeRefreshLayoutt?.isRefreshing = false
        } else {
            mViewModel.isRefreshing = false
        }
    }

    /**
     * An empty list shows the swipe spinner, and a non-empty one only sets the in-flight flag.
     */
    override fun showLoading() {
        logInfo(" show loading")
        if (adapter?.itemCount == 0) {
            // Posted so the spinner is switched on after the layout has been laid out.
            swipeRefreshLayoutt?.post {
                showRefreshing()
            }
        } else {
            mViewModel.isRefreshing = true
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        logInfo(" onActivityCreated")
        // Only transactions in a successful state count, so a cache that holds only failed ones
        // still triggers a fresh fetch of page 0.
        if (mViewModel.transactions.filter { it.state?.isSuccess == true }.size == 0) {
            logInfo(" ViewModel data is empty. fetch from server")
            mViewModel.isHasMorePages = true
            presenter.loadTransactions(filterMap, 0)
        } else {
            logInfo(" , ViewModel data is not empty. filter is ${mViewModel.filterSelections}")
            // Passing false redisplays the cache without adding it to the ViewModel a second time.
            showTransactions(ArrayList(mViewModel.transactions.filter { it.state?.isSuccess == true }),false)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(TransactionsViewModel::class.java)
        // Hands the same presenter instance to the host activity.
        baseActivity?.presenter = presenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mt, container, false)
    }

    override fun onDestroyView() {
        logInfo(" onDestroyView")
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logInfo(" onViewCreated")
        // Attached before the observer is registered, so results that arrive later reach a view
        // that is ready.
        presenter.attachView(this)
        baseActivity?.result?.observe(viewLifecycleOwner, Observer {
            onTicketDeleted(it)
        })
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Runs the slide-down entrance animation: it rebinds every row and then schedules the
     * animation for the next layout pass.
     */
    private fun runLayoutAnimation(recyclerView: RecyclerView) {
        val context = recyclerView.context
        val controller =
            AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_down)

        recyclerView.layoutAnimation = controller
        recyclerView.adapter!!.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
    }

    /**
     * This writes the end-of-list flag, which onLoadMore and showTransactions check.
     */
    fun setRefreshing(it: Boolean) {
        mViewModel.isLoading = it

    }

    /**
     * This writes the in-flight flag that showLoading and hideLoading4 manage.
     */
    fun setLoadingState(isLoading: Boolean) {
        mViewModel.isRefreshing = isLoading

    }

    fun setPage(pageNumber: Int) {
        mViewModel.pageNumber = pageNumber
    }

    override fun showTransactions(data: ArrayList<Transaction>, append: Boolean) {
        // A page holds 10 items; an empty or partial page means there is nothing more to load
        if (data.size == 0 || data.size % 10 != 0) {
            // This flag doubles as the end-of-list marker, so onLoadMore stops asking for more.
            // For example, 25 tickets come as pages of 10, 10 and 5, and the 5-item page sets it.
            // onRefresh clears it again.
            mViewModel.isLoading = true
        }

        if (append) {
            // Only successful transactions are cached, for example 7 of a 10-item page, but the
            // adapter below still gets all 10.
            mViewModel.transactions.addAll(ArrayList<Transaction>().apply {
                addAll(data.filter { it.state?.isSuccess == true })
            })
        }
        adapter?.addItems(data)
        if (adapter?.itemCount!! > 0) {
            emptyStateLL.visibility = View.GONE
            // The entrance animation plays only for page 0 and only once, until onRefresh or a
            // fresh fetch in onActivityCreated sets the marker again.
            if (mViewModel.pageNumber == 0) {

                if (mViewModel.isHasMorePages) {
                    runLayoutAnimation(rvc)
                    mViewModel.isHasMorePages = false
                }
            }

            // A loading row is appended only while more pages may exist.
            if (!mViewModel.isLoading) {
                adapter?.addLoading()
            }

        } else {
            // show empty state
            emptyStateLL.visibility = View.VISIBLE
            // The ticket list is hidden along with showing the empty state.
            ticketLayout.visibility = View.GONE
        }

    }

    /**
     * Items without available details get no bottom sheet, though the click is still passed to the
     * activity by handleItemClick.
     */
    fun onTicketItemClick(position: Int) {
        activeDialog = TransactionResultHelper(Base.get()) {
        }

        adapter?.getItem(position)?.run {
            if (isDetailAvailable) {
                showTicketDetails(this)
            }
        }
    }


    /**
     * Builds a bottom sheet with date, airline and price rows, then one row for each adult, child
     * or infant passenger; passengers of any other type get no row.
     */
    private fun showTicketDetails(transaction: Transaction) {
        val rows = TransactionResultHelper((baseActivity ?: Base.get())) {}
            .setTransaction(transaction)
            .setContext(baseActivity!!)
            .setHideTitle(false)
            .setUseDetailTitle(true)
            .setShowButton(false)
            .applyStyle()
            .setHeaderColor(R.color.colorPrimaryDark)
            .setShowCloseButton(false)

            .addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(R.string.date),
                    isSpannableTextView = true,
                    spannableStringBuilder = transaction.description?.buildSpannable()
                )
            )
            .addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(R.string.airline),
                    data = transaction.details?.itinerary?.travels?.travel?.name
                )
            )
            .addPurchaseItem(
                BottomSheetRowModel(
                    title = getString(R.string.price),
                    data = "${transaction.details?.itinerary?.travels?.travel?.passengerTypes?.price}"
                )
            )

        transaction.details?.itinerary?.passengers?.forEach {
            if (it.type == "adult") {
                rows
                    .addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.nameWord),
                            data = it.fullName
                        )
                    )
            }

            if (it.type == "child") {
                rows.addPurchaseItem(
                    BottomSheetRowModel(
                        title = getString(R.string.child),
                        data = it.fullName
                    )
                )
            }
            if (it.type == "infant") {
                rows.addPurchaseItem(
                    BottomSheetRowModel(
                        title = getString(R.string.bw),
                        data = it.fullName
                    )
                )
            }
        }

        // Takes the code of the first leg of the travel.
        rows.addPurchaseItem(
            BottomSheetRowModel(
                title = getString(R.string.shomareSafarDateMojod),
                data = transaction.details?.itinerary?.travels?.travel?.legs?.get(0)?.code
            ))
        // The sheet is shown only after all the passenger rows have been added.
        rows.show()

    }

}
