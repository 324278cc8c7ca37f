/*
 * Shows the user's transaction history as a paged, filterable list and opens a detail bottom sheet
 * for a tapped row. Loaded rows, page number, loading flags, filters and the scroll offset are
 * kept in an activity-scoped TransactionsViewModel, so a recreated view can redraw from them
 * instead of fetching again. The fragment implements TransactionsMvpView, whose methods
 * (showLoading, hideLoading, showTransactions and the paging setters) update the list and the
 * ViewModel flags. The presenter is attached in onViewCreated and detached in onDestroyView.
 * Pull-to-refresh, applying a filter and clearing a filter each reset the list and request the
 * first page again, while the adapter's load-more hook asks for the next one.
 */
package ir.mimelin.android.ui.transactions.view

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.BottomSheetRowModel
import app.bottomsheet.TransactionFilterBottomSheetModel
import app.ui.inquiry.ItemClickCallback
import app.ui.inquiry.RecyclerClickListener
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.helper.MobileOperator
import app.sheets.FilterSheet
import app.sheets.TransactionResultHelper
import app.ui.transactionlist.TransactionListMvpPresenter
import app.fragment.BaseFragment
import app.ui.transactions2.TransactionsAdapter
import app.ui.transactions2.TransactionsMvpView
import app.ui.transactions2.TransactionsView
import app.ui.transactions2.TransactionsViewImpl
import app.ui.transactions2.TransactionsViewModel
import app.util.buildSpannable
import app.util.hide
import app.util.logInfo
import app.util.show
import app.phone.ui.createIconButton

@AndroidEntryPoint
class TransactionsFragment : Hilt_TransactionsFragment(), TransactionsMvpView, TransactionsAdapter.OnLoadMoreListener {

    /**
     * Null until initViews creates it; later uses go through ?. except in showTransactions, which
     * needs it set.
     */
    private var adapter: TransactionsAdapter? = null
    private var alwaysTransactionCallback: ((Boolean) -> Unit)? = null
    @Inject
    lateinit var mPresenter: TransactionListMvpPresenter<TransactionsMvpView>
    /**
     * Obtained from the activity's ViewModelProvider, so the list and paging state outlive this
     * fragment's view.
     */
    internal lateinit var mViewModel: TransactionsViewModel
    private lateinit var ui: TransactionsView

    /**
     * Stores the callback, replacing any earlier one.
     */
    fun setAlwaysTransactionListener(isAlwaysTransaction: (Boolean) -> Unit) {
        alwaysTransactionCallback = isAlwaysTransaction
    }


    /**
     * Stores the flag in isHasMorePages; onLoadMore returns early while it is true, and
     * showTransactions removes the loading row only while it is false.
     */
    override fun setRefreshEnabled(state: Boolean) {
        mViewModel.isHasMorePages = state
    }

    /**
     * isLoading blocks onLoadMore and is reported to the adapter through isLoadingMore.
     */
    override fun setLoadingState(state: Boolean) {
        mViewModel.isLoading = state
    }

    /**
     * Called from both onCreateView and onActivityCreated; the isInitialized guard keeps the first
     * instance instead of asking the provider again.
     */
    private fun initViewModel() {
        if (!this::mViewModel.isInitialized) {
            mViewModel = ViewModelProvider(requireActivity()).get(TransactionsViewModel::class.java)
        }
    }

    /**
     * onLoadMore passes this number as the offset, so it counts pages rather than items.
     */
    override fun setPageNumber(pageNumber: Int) {
        this.mViewModel.pageNumber = pageNumber
    }

    /**
     * Invoked with true when the filter selection changes and with false after resetFilter.
     */
    private var filterCallback: ((Boolean) -> Unit)? = null

    /**
     * The listed types give false and every other type, or a null transaction, gives true; for
     * example "topUp" gives true and "bill" gives false.
     */
    private fun isEditableTransaction(transaction: Transaction?): Boolean {
        return when (transaction?.transactionType) {
            "withdrawal", "moneyTransfer", "airlineTicket", "bill" -> false
            else -> true
        }
    }

    /**
     * Returns only the rows specific to the transaction type, which openTransactionDetail inserts
     * between the type row and the tracking code row; a null transaction or an unlisted type gives
     * an empty list.
     */
    private fun buildDetailItems(transaction: Transaction?): ArrayList<BottomSheetRowModel> {
        val items = arrayListOf<BottomSheetRowModel>()
        when (transaction?.transactionType) {
            "mobileInternetPackage" -> {
                items.add(BottomSheetRowModel(title = getString(R.string.package_title), data = transaction.details?.mobilePackage?.title))
                items.add(BottomSheetRowModel(title = getString(R.string.phone_number), data = transaction.details?.mobilePackage?.phone))
            }
            "topUp" -> if (transaction.details?.topUp?.isMci == true) {
                // An operator code that fromCode does not map, or a missing context, yields an
                // empty string instead of null.
                items.add(BottomSheetRowModel(title = getString(R.string.operator_name), data = MobileOperator.ChargeType.fromCode(transaction.details?.topUp?.`operator`)?.let { context?.getString(it.chargeNameFa) ?: "" }
                        ?: ""))
                items.add(BottomSheetRowModel(title = getString(R.string.phone_number), data = transaction.details?.topUp?.simcardNumber))
            } else if (transaction.state?.isSuccess == true) {
                items.add(BottomSheetRowModel(title = getString(R.string.simcard_topup_type), data = transaction.details?.topUp?.description, isSuccessState = true))
            }
            "bill" -> {
                items.add(BottomSheetRowModel(title = getString(R.string.bill_type), data = transaction.details?.bill?.billType, isSubText = true))
                items.add(BottomSheetRowModel(title = getString(R.string.bill_number), data = transaction.details?.bill?.billId, isSubText = true))
            }
            "airlineTicket" -> {
                // Only the first departure leg's airline is shown, and firstOrNull gives null data
                // when there are no legs.
                items.add(BottomSheetRowModel(title = getString(R.string.airline_name), data = transaction.details?.itinerary?.travels?.departure?.flights?.firstOrNull()?.airLine?.name, isSubText = true))
                items.add(BottomSheetRowModel(title = getString(R.string.pnr_code), data = transaction.details?.itinerary?.travels?.departure?.pnr, isSubText = true))
            }
        }
        return items
    }

    /**
     * The whole list is rebound so the freshly set layout animation plays on every visible row.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun animateRecyclerView(recyclerView: RecyclerView) {
        val context = recyclerView.context
        val animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom)
        recyclerView.layoutAnimation = animation
        // notifyDataSetChanged causes a relayout, and scheduleLayoutAnimation makes that next
        // layout pass run the animation.
        recyclerView.adapter?.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
    }

    /**
     * Hides scrollView once the adapter holds rows; showEmptyState shows it again when the list is
     * empty.
     */
    override fun showContent() {

        ui.scrollView.hide()

    }

    override fun showEmptyState() {
        ui.scrollView.show()

    }

    /**
     * Kept so onResume can detach it while replaying the saved offset.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Dispatches a tapped row: redirect items open a full page, card-detail items go to
     * showCardDetail, and the rest get a generic detail sheet.
     */
    private fun openTransactionDetail(position: Int) {
        baseActivity?.hideView()
        // pendingDialog is shared through the companion object; the row click handler in initViews
        // replaces it right after this method returns.
        pendingDialog = TransactionResultHelper(requireContext(), ConfirmDialogNoOp)


        // When the lookup gives null, nothing opens.
        val transaction = adapter?.getItem(position)
        if (transaction != null) when {
            transaction.isRedirect -> openTransactionPage(transaction)
            transaction.isCardDetail -> showCardDetail(transaction)
            else -> {
                // Falls back to the application instance when no activity is attached, but
                // setContext below still needs baseActivity to be non-null, since !! throws
                // otherwise.
                TransactionResultHelper(baseActivity ?: Base.getInstance(), DetailDialogNoOp).apply {
                    setShowCloseButton(isEditableTransaction(transaction))
                    setShowCloseButton(true)
                    setTransaction(transaction)
                    setShowButton(true)
                    setUseDetailTitle(true)

                    // Withdrawals show a status message through setError: the done text when
                    // successful, the queued text otherwise, including when the state is null.
                    if (transaction.isWithdrawal) {
                        if (transaction.state?.isSuccess == true)
                            setError(getString(R.string.done_withdrawal_description))
                        else {
                            setError(getString(R.string.in_the_queue_to_do_description))
                        }
                    }

                    // Rows appear in the order added: type, per-type rows from buildDetailItems,
                    // tracking code, price, date, bill phone and description; show() is called on
                    // the result of the final addPurchaseItem.
                    setContext(baseActivity!!).apply {
                        addPurchaseItem(BottomSheetRowModel(title = getString(R.string.ticket_type), data = transaction.titleText()))
                        addPurchaseItems(buildDetailItems(transaction))
                        addPurchaseItem(BottomSheetRowModel(title = getString(R.string.ticket_code), data = transaction.internalTrackingNumber))
                        addPurchaseItem(BottomSheetRowModel(title = getString(R.string.ticket_price), data = transaction.priceRial, isSubText = true))
                        // The date row is skipped when the status or its date is null or empty.
                        if (transaction.status?.date?.isNotEmpty() == true) {
                            addPurchaseItem(BottomSheetRowModel(title = getString(R.string.ticket_date), data = transaction.status?.formattedDate, isSubText = true))
                        }
                        // Runs after the earlier setShowCloseButton calls, so a closable
                        // transaction ends up without the close button.
                        if (transaction.isClosable) {
                            setShowCloseButton(false)

                        }
                        // Added only when the bill details carry a non-empty phone, and it comes
                        // after the date row rather than beside the other bill rows.
                        if (!transaction.details?.bill?.phone.isNullOrEmpty()) {
                            addPurchaseItem(BottomSheetRowModel(title = getString(R.string.phone_number), data = transaction.details?.bill?.phone))
                        }
                        // A null description gives a null spannable for this row.
                        addPurchaseItem(BottomSheetRowModel(title = getString(R.string.description), isSpannableTextView = true, spannableStringBuilder = transaction.description?.buildSpannable())).show()
                    }
                }
            }
        }
    }

    /**
     * Builds the gift-card and flight receipt sheet: four fixed rows first, then flight rows
     * chosen by whether a return travel exists.
     */
    private fun showCardDetail(transaction: Transaction) {
        baseActivity?.hideView()
        TransactionResultHelper(baseActivity ?: Base.getInstance(), ReceiptDialogNoOp).apply {
            setTransaction(transaction)
            setContext(baseActivity!!).apply {
                setUseDetailTitle(true)
                setShowButton(true)
                setShowCloseButton(false)

                // The card number row takes its text from titleText, and the CVV row further down
                // takes it from the description.
                addPurchaseItem(BottomSheetRowModel(title = getString(R.string.gift_card_pan), data = transaction.titleText()))
                addPurchaseItem(BottomSheetRowModel(title = getString(R.string.ticket_price), data = transaction.priceRial, isSubText = true))
                addPurchaseItem(BottomSheetRowModel(title = getString(R.string.ticket_code), data = transaction.internalTrackingNumber))
                addPurchaseItem(BottomSheetRowModel(title = getString(R.string.gift_card_cvv), isSpannableTextView = true, spannableStringBuilder = transaction.description?.buildSpannable()))



                // The round-trip branch is taken when returnTravel exists and its flights list is
                // null or non-empty; an empty list falls through to the one-way branch.
                when {

                    // Round trip: a return travel with legs
                    transaction.details?.itinerary?.travels?.returnTravel != null && transaction.details?.itinerary?.travels?.returnTravel?.flights?.isEmpty() != true -> {

                        // A missing first leg or flight number shows "-", while the time row below
                        // is left out altogether when the departure date is null.
                        addPurchaseItem(BottomSheetRowModel(title = getString(R.string.depart_flight_number), data = transaction.details?.itinerary?.travels?.departure?.flights?.firstOrNull()?.flightNumber
                                ?: "-", leftIcon = FLIGHT_ROW_ICON))


                        transaction.details?.itinerary?.travels?.departure?.flights?.firstOrNull()?.departureDate?.let { addPurchaseItem(BottomSheetRowModel(title = getString(R.string.depart_time), data = it, leftIcon = FLIGHT_ROW_ICON)) }


                        addPurchaseItem(BottomSheetRowModel(title = getString(R.string.depart_from), data = transaction.details?.itinerary?.travels?.departure?.flights?.firstOrNull()?.departure?.name, leftIcon = FLIGHT_ROW_ICON))
                        // Origin comes from the first leg and destination from the last, e.g. legs
                        // A→B and B→C show A and C; last() needs a non-empty flights list whenever
                        // the list is present.
                        addPurchaseItem(BottomSheetRowModel(title = getString(R.string.arrival_to), data = transaction.details?.itinerary?.travels?.departure?.flights?.last()?.arrival?.name, leftIcon = FLIGHT_ROW_ICON))
                        addPurchaseItem(BottomSheetRowModel(title = getString(R.string.airline_full_name), data = transaction.details?.itinerary?.travels?.departure?.flights?.firstOrNull()?.airLine?.name,
                                leftIconUrl = transaction.details?.itinerary?.travels?.departure?.flights?.firstOrNull()?.airLine?.logoUrl, leftIcon = FLIGHT_ROW_ICON))


                        // One row per passenger, placed between the departure rows and the return
                        // rows.
                        transaction.details?.itinerary?.passengers?.forEach { addPurchaseItem(BottomSheetRowModel(title = getString(R.string.passenger), data = it.fullName, leftIcon = FLIGHT_ROW_ICON)) }

                        addPurchaseItem(BottomSheetRowModel(title = getString(R.string.airline_return_name), data = transaction.details?.itinerary?.travels?.returnTravel?.flights?.firstOrNull()?.airLine?.name,
                                leftIconUrl = transaction.details?.itinerary?.travels?.returnTravel?.flights?.firstOrNull()?.airLine?.logoUrl, leftIcon = FLIGHT_ROW_ICON))
                        addPurchaseItem(BottomSheetRowModel(title = getString(R.string.return_flight_number), data = transaction.details?.itinerary?.travels?.returnTravel?.flights?.firstOrNull()?.flightNumber
                                ?: "-", leftIcon = FLIGHT_ROW_ICON))
                        transaction.details?.itinerary?.travels?.returnTravel?.flights?.firstOrNull()?.departureDate?.let { addPurchaseItem(BottomSheetRowModel(title = getString(R.string.return_time), data = it, leftIcon = FLIGHT_ROW_ICON)) }

                        addPurchaseItem(BottomSheetRowModel(title = getString(R.string.return_from), data = transaction.details?.itinerary?.travels?.returnTravel?.flights?.firstOrNull()?.departure?.name, leftIcon = FLIGHT_ROW_ICON))
                        // show() is chained to this last row, so it runs only after every return
                        // row has been added.
                        addPurchaseItem(BottomSheetRowModel(title = getString(R.string.return_to), data = transaction.details?.itinerary?.travels?.returnTravel?.flights?.last()?.arrival?.name, leftIcon = FLIGHT_ROW_ICON)).show()

                    }
                    else -> {
                        // get(0) needs at least one departure leg whenever the flights list is
                        // present, unlike the firstOrNull calls on the following rows.
                        addPurchaseItem(BottomSheetRowModel(title = getString(R.string.flight_number), data = transaction.details?.itinerary?.travels?.departure?.flights?.get(0)?.flightNumber
                                ?: "-", leftIcon = FLIGHT_ROW_ICON))
                        transaction.details?.itinerary?.travels?.departure?.flights?.get(0)?.departureDate?.let { addPurchaseItem(BottomSheetRowModel(title = getString(R.string.flight_time), data = it, leftIcon = FLIGHT_ROW_ICON)) }
                        addPurchaseItem(BottomSheetRowModel(title = getString(R.string.flight_origin), data = transaction.details?.itinerary?.travels?.departure?.flights?.firstOrNull()?.departure?.name, leftIcon = FLIGHT_ROW_ICON))
                        addPurchaseItem(BottomSheetRowModel(title = getString(R.string.flight_destination), data = transaction.details?.itinerary?.travels?.departure?.flights?.last()?.arrival?.name, leftIcon = FLIGHT_ROW_ICON))
                        addPurchaseItem(BottomSheetRowModel(title = getString(R.string.flight_airline), data = transaction.details?.itinerary?.travels?.departure?.flights?.firstOrNull()?.airLine?.name,
                                leftIconUrl = transaction.details?.itinerary?.travels?.departure?.flights?.firstOrNull()?.airLine?.logoUrl, leftIcon = FLIGHT_ROW_ICON))
                        transaction.details?.itinerary?.passengers?.forEach { addPurchaseItem(BottomSheetRowModel(title = getString(R.string.passenger), data = it.fullName, leftIcon = FLIGHT_ROW_ICON)) }
                        // show() is called on the helper itself once the one-way rows are in.
                        show()


                    }
                }
            }

        }
    }

    /**
     * Redirect transactions leave this list and open through the activity's showTransactionDetail.
     */
    private fun openTransactionPage(transaction: Transaction) {
        navigateToTransaction(transaction)
    }

    private fun navigateToTransaction(transaction: Transaction) {
        baseActivity?.showTransactionDetail(transaction)
    }

    /**
     * Opens FilterSheet preloaded with the current selections; applying filters resets paging and
     * reloads, and changing the selection adds the clear-filter button.
     */
    private fun showFilterDialog() {
        val listener = object : FilterSheet.FilterListener {
            override fun onFiltersApplied(filters: Map<String, Boolean>) {
                // Clearing list and paging state when filter applied
                if (this@TransactionsFragment.isAlive()) {
                    // Paging fields, cached rows and the stored scroll offset are reset only while
                    // the fragment is alive; the new filters are stored and requested either way.
                    setRefreshEnabled(false)
                    setLoadingState(false)
                    setPageNumber(0)
                    adapter?.clearItems()
                    mViewModel.transactions.clear()
                    mViewModel.amount = 0f
                }

                // isRefreshing stays false so the filtered first page does not play the layout
                // animation.
                mViewModel.isRefreshing = false
                // toMutableMap stores a separate mutable map, so later edits to the selections do
                // not change the map the sheet passed in.
                mViewModel.filterSelections = filters.toMutableMap()
                logInfo("TransactionsFragment , onFilterClick , latest filter= $filters")

                // The !! holds because filterSelections was assigned just above.
                mPresenter.loadTransactions(mViewModel.filterSelections!!, offset = 0)

            }

            override fun onSelectionChanged(isFilteredByTransaction: Boolean) {
                // dataFlag lives in the companion object, so every instance sees this value.
                dataFlag = isFilteredByTransaction
                logInfo("data flag is =" + dataFlag)

                filterCallback?.invoke(true)


                // A layout that already has two children means the clear-filter button is present,
                // so it is not added a second time.
                val layout = ui.root.findViewById<View>(R.id.layout_action_icons) as LinearLayout
                if (layout.childCount != 2) {
                    val filterActionListener = { event: View? -> onRemoveFilterClick(event) }

                    // 16 and 40 are dp values turned into pixels by the screen density, e.g.
                    // density 2.0 gives 32 px for the icon size and an 80 by 80 px button.
                    val button = createIconButton(
                            layout.context,
                            R.drawable.ic_close,
                            R.color.colorIcon,
                            (16 * layout.context.resources.displayMetrics.density).toInt(),
                            android.R.color.transparent)
                    button.setOnClickListener(filterActionListener)
                    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.width = (layout.context.resources.displayMetrics.density * 40f).toInt()
                    params.height = (40f * layout.context.resources.displayMetrics.density).toInt()
                    layout.addView(button, params)
                }
            }

        }

        // setFilters returns a nullable sheet, so if it returns null the chain stops and nothing
        // is shown; each model links a title string to the type keys it filters by.
        FilterSheet(baseActivity!!).setListener(listener)
                .setFilters(mViewModel.filterSelections)
                ?.addModel(TransactionFilterBottomSheetModel(R.string.filter_charge_title, arrayOf("topup")))
                ?.addModel(TransactionFilterBottomSheetModel(R.string.filter_mobile_package_title, arrayOf("mobileinternet")))
                ?.addModel(TransactionFilterBottomSheetModel(R.string.filter_bill_title, arrayOf("bill")))
                ?.addModel(TransactionFilterBottomSheetModel(R.string.filter_charity_title, arrayOf("charity")))
                ?.addModel(TransactionFilterBottomSheetModel(R.string.filter_credit_title, arrayOf("addcredit")))
                ?.addModel(TransactionFilterBottomSheetModel(R.string.filter_withdrawal_title, arrayOf("withdrawal")))
                ?.addModel(TransactionFilterBottomSheetModel(R.string.filter_money_transfer_title, arrayOf("moneyTransfer")))
                ?.addModel(TransactionFilterBottomSheetModel(R.string.filter_flight_title, arrayOf("airlineTicket")))
                ?.show()
    }

    override fun isLoadingMore() = mViewModel.isLoading // Tells the adapter whether a page is currently loading

    /**
     * The page number is incremented after both early returns below, so it only moves when a
     * page is asked for.
     */
    override fun onLoadMore() {
        // While isHasMorePages is true, no page is requested.
        if (mViewModel.isHasMorePages) return


        // A load that is still running (isLoading) also blocks another request.
        if (mViewModel.isLoading) return

        // The incremented page number becomes the offset, e.g. page 0 leads to a request with
        // offset 1; when filterSelections is null nothing is requested, though the page number has
        // already moved.
        setPageNumber(mViewModel.pageNumber + 1)
        mViewModel.filterSelections?.let { mPresenter.loadTransactions(it, offset = mViewModel.pageNumber) }

    }

    /**
     * Wires pull-to-refresh, row taps and the adapter; the adapter starts empty and fills through
     * showTransactions.
     */
    override fun initViews(view: View) {
        ui.swipeRefreshLayout.let {
            it.setColorSchemeResources(R.color.orange, R.color.yellow_light, R.color.red)
            it.setOnRefreshListener {
                // Refresh resets paging and cached rows and sets isRefreshing so the first page
                // animates; the request then uses pageNumber, which is 0 whenever this reset ran.
                if (isAlive()) {
                    setRefreshEnabled(false)
                    setLoadingState(false)
                    setPageNumber(0)
                    mViewModel.isRefreshing = true
                    mViewModel.transactions.clear()
                    mViewModel.amount = 0f
                    adapter?.clearItems()
                }
                mViewModel.filterSelections?.let { filters -> mPresenter.loadTransactions(filters, offset = mViewModel.pageNumber) }
            }
        }

        ui.recyclerView.apply {

            val touchListener = RecyclerClickListener(activity, ui.recyclerView, object : ItemClickCallback {
                override fun onItemClick(view: View, position: Int) {
                    // openTransactionDetail runs first and sets pendingDialog; the next line
                    // replaces it with a helper whose callback shows a toast.
                    openTransactionDetail(position)
                    pendingDialog = TransactionResultHelper(requireContext(), ShowTransactionToast(this@TransactionsFragment))
                }

                override fun onItemLongClick(view: View, position: Int) {
                }
            })
            addOnItemTouchListener(touchListener)
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        }
        // The fragment is the load-more listener, so the adapter calls onLoadMore and
        // isLoadingMore on it.
        adapter = TransactionsAdapter(arrayListOf(), requireContext()).also { it.setOnLoadMoreListener(this@TransactionsFragment) }
        ui.recyclerView.adapter = adapter
        initListeners()
    }

    /**
     * With an empty list the swipe spinner is the loading indicator; otherwise only isLoading is
     * cleared, which the adapter reads for its load-more row.
     */
    override fun hideLoading() {
        logInfo("TransactionsFragment hide loading")
        if (adapter?.itemCount == 0) {
            ui.swipeRefreshLayout.isRefreshing = false
        } else {
            mViewModel.isLoading = false
        }
    }

    override fun showLoading() {
        logInfo("TransactionsFragment show loading")
        if (adapter?.itemCount == 0) {
            // Posted to the view's message queue, so the spinner is set on a later turn rather
            // than immediately.
            ui.swipeRefreshLayout.post { ui.swipeRefreshLayout.isRefreshing = true }
        } else {
            mViewModel.isLoading = true
        }
    }

    /**
     * Reuses the rows kept in the activity-scoped ViewModel when there are any; otherwise it marks
     * a refresh and asks for offset 0, but only if filterSelections is non-null.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        logInfo("TransactionsFragment onActivityCreated")

        initViewModel()

        val latestData = mViewModel.transactions
        if (latestData.size == 0) {
            logInfo("TransactionsFragment , ViewModel data is empty. fetch from server")
            mViewModel.isRefreshing = true
            mViewModel.filterSelections?.let { mPresenter.loadTransactions(it, offset = 0) }
        } else {
            logInfo("TransactionsFragment , ViewModel data is not empty. filter is ${mViewModel.filterSelections}")
            // save = false because these rows are already in mViewModel.transactions and must not
            // be added twice.
            showTransactions(latestData, save = false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands the injected presenter to the host activity.
        baseActivity?.presenter = mPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initViewModel()

        // The toolbar action button opens the filter sheet.
        ui = TransactionsViewImpl(
                requireContext(),
                onToolbarActionButtonClick = { showFilterDialog() }
        )



        // Sums every vertical scroll delta into mViewModel.amount, e.g. scrolls of 120 and -30
        // leave 90; onResume scrolls back by this total.
        ui.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                logInfo(dy.toString())
                mViewModel.amount += dy
                logInfo(mViewModel.amount.toString())


            }
        }.also {
            scrollListener = it
        })
        // Restores the clear-filter button when filters survived in the ViewModel; the childCount
        // check keeps a second button from being added.
        if (!mViewModel.filterSelections.isNullOrEmpty()) {

            val layout = ui.root.findViewById<View>(R.id.layout_action_icons) as LinearLayout
            if (layout.childCount != 2) {
                val filterActionListener = { event: View? -> onRemoveFilterClick(event) }

                val button = createIconButton(
                        layout.context,
                        R.drawable.ic_close,
                        R.color.colorIcon,
                        (16 * layout.context.resources.displayMetrics.density).toInt(),
                        android.R.color.transparent)
                button.setOnClickListener(filterActionListener)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.width = (layout.context.resources.displayMetrics.density * 40f).toInt()
                params.height = (40f * layout.context.resources.displayMetrics.density).toInt()
                layout.addView(button, params)
            }
        }
        return ui.root
    }

    /**
     * Removes the child at index 1, which assumes the clear-filter button added by the two
     * creation blocks is the second child.
     */
    private fun onRemoveFilterClick(view: View?) {
        resetFilter()
        ui.root.findViewById<LinearLayout>(R.id.layout_action_icons).removeViewAt(1)
    }


    /**
     * Clears the list and the selected filters, then reloads the first page.
     */
    fun resetFilter() {

        // Nothing happens while the fragment is not alive; when it is, the map was just set to a
        // non-null empty map, so the let block runs and requests offset 0.
        if (isAlive()) {
            adapter?.clearItems()
            mViewModel.filterSelections = mutableMapOf()
            mViewModel.filterSelections?.let {
                mPresenter.loadTransactions(it, offset = 0)
                filterCallback?.invoke(false)
            }
        }


    }

    /**
     * Called at the end of initViews.
     */
    fun initListeners() {
    }

    override fun onDestroyView() {
        logInfo("TransactionsFragment onDestroyView")
        // Detaches the presenter before the view goes, matching attachView in onViewCreated.
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The cast assumes getInstance returns the Base application object.
        val app = Base.getInstance() as Base
        val notificationIds = app.notificationIds
        // Each id that matches a cached transaction clears its isNew flag; ids with no match are
        // skipped.
        for (id in notificationIds) {
            val t = mViewModel.transactions.firstOrNull { it.identifier == id }
            if (t == null) continue
            t.isNew = false
            adapter?.notifyDataSetChanged()
        }
        // Cleared so the same notifications are not handled again on the next resume.
        notificationIds.clear()
        with(ui.recyclerView) {

            post {
                // Restore the saved scroll offset without counting it again
                scrollListener?.let { ui.recyclerView.removeOnScrollListener(it) }
                // The stored total is replayed as a single scroll; the conversion to Int drops any
                // fraction.
                ui.recyclerView.scrollBy(0, (mViewModel.amount * 1.0f).toInt())
                scrollListener?.let { ui.recyclerView.addOnScrollListener(it) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logInfo("TransactionsFragment onViewCreated")

        // Attached here and detached in onDestroyView.
        mPresenter.attachView(this)

        // The result pair holds a transaction identifier and a flag; a true flag removes the
        // matching row and rebinds the whole list, and a false one leaves the list unchanged.
        baseActivity?.result?.observe(viewLifecycleOwner) { response: Pair<String, Boolean> ->
            val transaction = adapter?.items?.firstOrNull { it.identifier == response.first }
            if (response.second) {
                adapter?.items?.remove(transaction)
                adapter?.notifyDataSetChanged()
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun showTransactions(transactions: ArrayList<Transaction>, save: Boolean) {

        // A batch that is empty or whose size is not a multiple of 10 sets isHasMorePages to true,
        // e.g. 7 rows set it while 10 or 20 rows leave it as it was; onLoadMore then stops asking.
        if (transactions.size == 0 || transactions.size % 10 != 0) mViewModel.isHasMorePages = true

        // save is false when replaying rows that already sit in the ViewModel.
        if (save) mViewModel.transactions.addAll(transactions)

        adapter?.addItems(transactions)
        // The !! requires initViews to have created the adapter.
        if (adapter?.itemCount!! > 0) {
            showContent()
            // Only a refreshed first page animates; clearing isRefreshing keeps later pages from
            // animating.
            if (mViewModel.pageNumber == 0 && mViewModel.isRefreshing) {

                animateRecyclerView(ui.recyclerView)
                mViewModel.isRefreshing = false


            }

            // The adapter's loading row is removed while isHasMorePages is false.
            if (!mViewModel.isHasMorePages) adapter?.removeLoadingItem()
        } else {
            showEmptyState()


        }
    }

    companion object {

        private const val FLIGHT_ROW_ICON = 2131296264

        /**
         * Shared by all instances and assigned on each row tap; reading it before the first
         * assignment throws UninitializedPropertyAccessException.
         */
        lateinit var pendingDialog: TransactionResultHelper
        fun createFragment(): TransactionsFragment {
            return TransactionsFragment()
        }

        /**
         * Set by the filter sheet's onSelectionChanged and shared across instances.
         */
        var dataFlag = false
    }
}
