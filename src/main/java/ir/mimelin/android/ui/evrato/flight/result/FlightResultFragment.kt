/*
 * Shows the flight search results for one leg of a trip, with a horizontal strip of selectable
 * dates above a vertical list of flights. createContentView builds every view in code, and
 * initViews fills the date strip around the leg's date, wires the listeners and starts the first
 * load through the injected presenter. The presenter answers through the ResultView callbacks:
 * onFlightsLoaded gathers pages into allFlights, rebuilds the list and reapplies the sort, and
 * onBackToSearch moves FlightActivity to its next step. The departureTicket and returnTicket
 * arguments decide which leg is shown, which FlightInfo date a day tap rewrites and which
 * FlightInfo field a buy tap fills. After the first page arrives, a five-minute timer opens a
 * retry sheet unless a new first page restarts it.
 */
package ir.mimelin.android.ui.evrato.flight.result

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.transition.Slide
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import calendar.CalendarDate
import com.alirezaafkar.sundatepicker.components.JDF
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.util.FontUtils
import app.util.logInfo
import app.util.resolveColor
import app.util.setOnItemClickListener
import app.util.setPaddingInDp
import app.model.search.FlightInfo
import app.model.search.FlightInfo.FlightDate
import app.ui.inquiry.InquiryAdapter
import app.ui.inquiry.InquiryAdapter.InquiryModel
import app.ui.inquiry.LayoutParamsHelper
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.flight.FlightModel
import ir.mimelin.android.data.model.api.flight.FlightModel.AirLine
import ir.mimelin.android.helper.TripType
import ir.mimelin.android.ui.useful.FlightsFilterBottomSheet
import ir.mimelin.android.ui.evrato.flight.FlightActivity
import ir.mimelin.android.ui.widgets.SortView
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import ir.mimelin.android.utils.pxFromIntAsFloat
import ir.mimelin.android.widget.DividerView
import ir.mimelin.android.widget.EmptyStateView
import ir.mimelin.android.widget.HSTextView
import app.sheets.RetryBottomSheet
import app.sheets.RetryBottomSheet.RetryListener
import app.fragment.BaseFragment
import ticket.ResultPresenter
import ticket.ResultView
import app.util.rippleColor
import java.util.Calendar
import app.util.ScreenUtils

/**
 * Hilt generates Hilt_FlightResultFragment, which injects presenter when the fragment attaches, so
 * presenter can be used from onCreate onward.
 */
@AndroidEntryPoint
class FlightResultFragment : Hilt_FlightResultFragment(), ResultView, FlightsFilterBottomSheet.OnFilterListener {

    /**
     * These lateinit views are assigned only in createContentView, so reading them before
     * onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var contentLayout: FrameLayout
    private lateinit var daysRecycler: RecyclerView
    private lateinit var sortButton: FloatingActionButton
    private lateinit var resultsRecycler: RecyclerView
    private lateinit var emptyStateView: EmptyStateView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Created inside createContentView together with the date strip that uses it.
     */
    private var dayAdapter: DayAdapter? = null
    private var resultsAdapter: InquiryAdapter? = null
    private lateinit var flightsCountView: HSTextView
    private lateinit var passengerCountView: HSTextView

    /**
     * Both arrays are loaded from resources on the first bind of a day item and then reused.
     */
    private var monthNames: Array<String>? = null
    private var weekDayNames: Array<String>? = null
    /**
     * Index into daysList of the highlighted day; initViews increases it for each later date
     * inserted in front of it.
     */
    private var selectedDayPosition = 0

    /**
     * Dates in descending order: index 0 holds the latest date and earlier dates follow toward the
     * end.
     */
    private val daysList = ArrayList<FlightDate>()
    private var searchInfo: FlightInfo? = null
    /**
     * Set in initViews from the current date, converted through JDF.
     */
    private val today = CalendarDate()

    /**
     * Attached in onViewCreated and detached in onDestroyView, so its callbacks reach this
     * fragment only while the view exists.
     */
    @Inject
    lateinit var presenter: ResultPresenter<ResultView>

    /**
     * Both flags come from the arguments; newInstance defaults to departure true and return false.
     */
    private var departureTicket: Boolean = false
    private var returnTicket: Boolean = false

    /**
     * allFlights holds every page of the current load, filteredFlights the subset that passed the
     * last filter, and airlines the distinct airlines offered in the filter sheet.
     */
    private val allFlights = ArrayList<FlightModel>()
    private val filteredFlights = ArrayList<FlightModel>()
    private val airlines = ArrayList<AirLine>()

    /**
     * Reset to empty strings by every reload and passed back to the filter sheet, so it reopens
     * with the last choice.
     */
    private var selectedTime: String = ""
    private var selectedSeatClass: String = ""
    private var selectedFlightType: String = ""
    private var selectedAirlines = hashMapOf<String, Boolean>()

    /**
     * With an empty sortType, sortResults matches none of the three tags and leaves the load order
     * unchanged.
     */
    private var sortType: String = ""
    private val sortTimeTag = "time"
    private val sortPriceAscTag = "price_asc"
    private val sortPriceDescTag = "price_desc"

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * refreshRunnable runs on that thread.
     */
    private var handler = Handler()


    /**
     * Runs when refreshInterval passes without a new first page, which removes and reposts it.
     */
    private val refreshRunnable = Runnable {
        showErrorDialog()
    }


    /**
     * 5 × 60 × 1000 = 300,000 ms, which is five minutes.
     */
    private val refreshInterval = 5 * 60 * 1000L


    /**
     * Lists the three sort options and marks the one matching sortType; picking the current option
     * only closes the popup, while any other option stores its tag and sorts again.
     */
    private fun showSortPopup(anchor: View) {
        val popup = PopupWindow(anchor.context)
        val sortView = SortView(anchor.context)
        sortView.addItem(
            getString(R.string.sort_by_flight_time),
            sortType == sortTimeTag,
            sortTimeTag
        )
        sortView.addItem(
            getString(R.string.sort_by_price_asc),
            sortType == sortPriceAscTag,
            sortPriceAscTag
        )
        sortView.addItem(
            getString(R.string.sort_by_price_desc),
            sortType == sortPriceDescTag,
            sortPriceDescTag
        )

        popup.contentView = sortView
        sortView.setOnItemClickListener(object : SortView.OnItemClickListener {
            override fun onItemClick(tag: String) {
                popup.dismiss()
                if (sortType == tag)
                    return

                sortType = tag
                sortResults()
            }
        })

        popup.width = LinearLayout.LayoutParams.WRAP_CONTENT
        popup.height = LinearLayout.LayoutParams.WRAP_CONTENT
        // A focusable popup takes key and touch focus, so Back closes it.
        popup.isFocusable = true
        // A BitmapDrawable with no bitmap gives the popup a transparent background that is still
        // not null.
        popup.setBackgroundDrawable(BitmapDrawable(resources, null as Bitmap?))
        // PopupWindow.setEnterTransition only exists from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            popup.enterTransition = Slide()
        // Negative offsets move the popup 128 dp left and 216 dp up from the anchor's bottom-left
        // corner, so it opens above the bottom-right sort button.
        popup.showAsDropDown(anchor, dpToPxCeilInt(-128), dpToPxCeilInt(-216))
    }

    /**
     * FrameLayout draws later children over earlier ones: divider, date strip, refreshable list,
     * empty state and then the sort button are stacked, and the date strip is raised to the top at
     * the end.
     */
    private fun createContentView(context: Context): View {
        val root = FrameLayout(context)
        root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // A clickable root consumes touches on empty areas, so they do not reach views underneath
        // this fragment.
        root.setClickable(true)
        root.setBackgroundColor(context.getColorCompat(R.color.colorSearchBackground))

        // Days recycler view
        daysRecycler = RecyclerView(context).apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rippleColor = resolveColor(R.color.orangeLight)

            dayAdapter = DayAdapter(context)
            adapter = dayAdapter
        }

        // Snaps the nearest day item into place when a fling or drag ends.
        LinearSnapHelper()
            .attachToRecyclerView(daysRecycler)

        val filtersDivider = DividerView(context)
        root.addView(
            filtersDivider,
            LayoutParamsHelper.frameParams(ViewGroup.LayoutParams.MATCH_PARENT, pxFromIntAsFloat(1))
        )

        root.addView(
            daysRecycler, LayoutParamsHelper.frameParamsGravity(
                LayoutParamsHelper.getMatchParent(),
                64, Gravity.TOP
            )
        )


        flightsCountView = HSTextView(
            context, R.font.hs_bold, 14f, R.color.colorDarkText
        )

        flightsCountView.gravity = Gravity.RIGHT
        passengerCountView = HSTextView(
            context, R.font.hs_regular, 14f, R.color.colorPrimaryDark
        )


        swipeRefreshLayout = SwipeRefreshLayout(context).apply {
            setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorError)
            // Ends the pull-to-refresh spinner 112 dp from the top, below the date strip instead
            // of behind it.
            setProgressViewOffset(false, 0, dpToPxCeilInt(112))
        }


        resultsRecycler = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        // A buy tap stores the flight as the departure flight on the departure leg or as the
        // return flight on the return leg; if both flags are equal nothing is stored, but
        // refreshSelection is still called.
        resultsAdapter = InquiryAdapter(
            list = ArrayList(),
            onBuyClickListener = { item ->
                when (item) {
                    is InquiryModel.FlightItem -> {
                        if (departureTicket && !returnTicket) {
                            searchInfo?.departureFlightModel = item.data
                        }
                        if (returnTicket && !departureTicket) {
                            searchInfo?.returnFlightModel = item.data
                        }
                        presenter.refreshSelection()
                    }
                    else -> {}
                }
            }
        ).apply {
            rv = resultsRecycler
        }

        resultsRecycler.apply {
            adapter = resultsAdapter
            // With clipToPadding off, items scroll through the 48 dp top and 56 dp bottom padding,
            // while the first and last items rest inset from the strip and the sort button.
            setPaddingInDp(0, 48, 0, 56)
            setClipToPadding(false)
        }

        swipeRefreshLayout.addView(
            resultsRecycler,
            LayoutParamsHelper.frameParams(
                LayoutParamsHelper.getMatchParent(),
                LayoutParamsHelper.getMatchParent().toFloat()
            )
        )

        root.addView(
            swipeRefreshLayout,
            LayoutParamsHelper.frameParams(
                LayoutParamsHelper.getMatchParent(),
                LayoutParamsHelper.getMatchParent().toFloat()
            )
        )

        emptyStateView = EmptyStateView(context)
        emptyStateView.setLogo(R.drawable.ic_taxi_sad_face)
        emptyStateView.setDescription(context.getString(R.string.flight_result_empty_state_text))
        // INVISIBLE keeps the view's layout space; showEmptyState and hideEmptyState only toggle
        // this visibility.
        emptyStateView.setVisibility(View.INVISIBLE)

        root.addView(
            emptyStateView,
            LayoutParamsHelper.frameParamsGravity(
                LayoutParamsHelper.getMatchParent(),
                LayoutParamsHelper.getWrapContent(), Gravity.CENTER_VERTICAL
            )
        )


        // createFAB returns the button disabled; onFlightsLoaded enables it once a page is shown.
        sortButton = createFAB(
            context,
            R.drawable.ic_sort
        )


        root.addView(
            sortButton, LayoutParamsHelper.frameParamsWithMargins(
                LayoutParamsHelper.getWrapContent(), LayoutParamsHelper.getWrapContent().toFloat(),
                Gravity.BOTTOM or Gravity.RIGHT, 0f, 0f, 16f, 16f
            )
        )

        // The strip was added before the list, so without bringToFront the list would cover it and
        // take its touches.
        daysRecycler.bringToFront()
        contentLayout = root
        return root
    }

    /**
     * Flat normal-size button with a white icon on orange, created disabled.
     */
    private fun createFAB(context: Context, iconRes: Int): FloatingActionButton {
        return FloatingActionButton(context).apply {
            compatElevation = 0f
            size = FloatingActionButton.SIZE_NORMAL
            setImageDrawable(context.getDrawableCompat(iconRes))
            supportImageTintList = ColorStateList.valueOf(Color.WHITE)
            supportBackgroundTintList = ColorStateList.valueOf(context.getColorCompat(R.color.orange1))
            isEnabled = false
        }
    }

    /**
     * Months are 1-based, so month 1 reads index 0 of the array.
     */
    private fun getMonthNameFor(date: CalendarDate): String {
        monthNames = monthNames ?: resources.getStringArray(R.array.persian_months)
        return monthNames!![date.month - 1]
    }

    /**
     * weekDay is used as the array index as it is, without any offset.
     */
    private fun getWeekDayNameFor(date: CalendarDate): String {
        weekDayNames = weekDayNames ?: resources.getStringArray(R.array.persian_week_days)
        return weekDayNames!![date.weekDay]
    }



    override fun showEmptyState() {
        emptyStateView.setVisibility(View.VISIBLE)
    }

    override fun hideEmptyState() {

        emptyStateView.setVisibility(View.INVISIBLE)

    }

    /**
     * Called by a day tap, a swipe, the retry sheet and initViews; it clears filters, the shown
     * list and the airline list before asking for new flights, and throws if the arguments had no
     * FlightInfo.
     */
    private fun refreshFlights() {
        showProgress2()
        hideEmptyState()

        selectedTime = ""
        selectedSeatClass = ""
        selectedFlightType = ""
        filteredFlights.clear()
        resultsAdapter?.replaceItems(emptyList())
        selectedAirlines.clear()
        airlines.clear()

        presenter.loadFlights(searchInfo!!)
    }

    /**
     * Shown only while the fragment has an activity; Cancel goes back through FlightActivity, and
     * Reload starts a fresh load.
     */
    private fun showErrorDialog() {
        activity?.let {
            RetryBottomSheet(it)
                .setOnDoneClickListener(object : RetryListener {
                    override fun onCancel() {
                        (baseActivity as? FlightActivity)?.onBackPressed()
                    }

                    override fun onReload() {
                        refreshFlights()
                    }
                })
                .show()
        }
    }

    /**
     * Hands the sheet the current choices and the airline list built from allFlights; the result
     * returns through onFiltersApplied, and baseActivity must be set.
     */
    fun showFilterSheet() {
        FlightsFilterBottomSheet(baseActivity!!)
            .setFilters(
                selectedTime, selectedSeatClass, selectedFlightType, airlines,
                selectedAirlines
            )
            .setListener(this)
            .show()
    }

    /**
     * Sorts the adapter's list in place and redraws it in full; the descending branch sorts only
     * when there are at least two items.
     */
    private fun sortResults() {
        try {
            if (sortType == sortTimeTag) {
                // sort by time
                resultsAdapter?.list?.sortWith(TimeComparator())
                resultsAdapter?.notifyDataSetChanged()
            } else if (sortType == sortPriceAscTag) {
                // sort by price ascending
                resultsAdapter?.list?.sortWith(PriceAscComparator())
                resultsAdapter?.notifyDataSetChanged()

            } else if (sortType == sortPriceDescTag) {
                // sort by price descending
                if (resultsAdapter?.list?.size ?: 0 > 1) {
                    resultsAdapter?.list?.sortWith(PriceDescComparator())
                }

                resultsAdapter?.notifyDataSetChanged()
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * Orders by getDurationMinutes ascending, so the shortest flight comes first.
     */
    open class TimeComparator<T> : java.util.Comparator<T> {
        override fun compare(a: T, b: T): Int {
            return compareValues(
                (a as InquiryModel.FlightItem).data.getDurationMinutes(),
                (b as InquiryModel.FlightItem).data.getDurationMinutes()
            )
        }
    }

    /**
     * compareValues puts null before any value, so flights with no pricing or no adult price come
     * first, then prices from lowest up.
     */
    open class PriceAscComparator<T> : java.util.Comparator<T> {
        override fun compare(a: T, b: T): Int {
            return compareValues(
                (a as InquiryModel.FlightItem).data.pricing?.adult,
                (b as InquiryModel.FlightItem).data.pricing?.adult
            )
        }
    }


    /**
     * The arguments are swapped, so prices run from highest down and null prices end up last.
     */
    open class PriceDescComparator<T> : java.util.Comparator<T> {
        override fun compare(a: T, b: T): Int {
            return compareValues(
                (b as InquiryModel.FlightItem).data.pricing?.adult,
                (a as InquiryModel.FlightItem).data.pricing?.adult
            )
        }
    }

    /**
     * A one-way trip always uses the plain count text; otherwise departure takes precedence when
     * both flags are set, and neither flag falls back to the plain text.
     */
    private fun updateFlightsCount(count: Int) {
        if (searchInfo?.tripType == TripType.ONE_WAY) {
            flightsCountView.setText(getString(R.string.flight_count, count))
        } else {
            if (departureTicket)
                flightsCountView.setText(getString(R.string.flight_count_departure, count))
            else if (returnTicket)
                flightsCountView.setText(getString(R.string.flight_count_return, count))
            else
                flightsCountView.setText(getString(R.string.flight_count, count))
        }
    }

    /**
     * Builds daysList around the leg's date, sets up listeners, and starts the first load.
     */
    override fun initViews(view: View) {
        val todayRaw = Calendar.getInstance().apply {
            set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH))
        }.run {
            JDF(this)
        }

        today.from(todayRaw)

        // Up to 50 later dates are added, and at most 50 earlier ones.
        val maxDays = 50
        // On the return leg no date before the departure date is offered; on the departure leg the
        // earliest date is today.
        val startDate = if (returnTicket) {
            searchInfo?.departureDate!!
        } else {
            today
        }


        // The leg's current date becomes the selected item.
        val initialDate = if (returnTicket) {
            searchInfo?.returnDate
        } else {
            searchInfo?.departureDate
        }

        // Only a round trip caps the later dates at the return date.
        val returnDate = if (searchInfo?.tripType == TripType.ROUND_TRIP)
            searchInfo?.returnDate
        else null

        daysList.clear()
        selectedDayPosition = 0
        // The lambda parameter named today is initialDate, not the field. Example: selected date
        // 10, today 8, return date 13; days 11, 12 and 13 are each inserted at index 0, giving
        // position 3; 13 matches the return date, so 9 and 8 are appended and the loop stops at 8:
        // [13,12,11,10,9,8], selection at 3. A null initialDate leaves the list empty.
        initialDate?.let { today ->
            val selectedFlightDate = FlightDate().apply {
                setDate(today.day, today.month, today.year)
                isSelected = true
            }

            daysList.add(selectedFlightDate)

            for (day in 1..maxDays) {
                val nextFlightDate = FlightDate()
                val nextDate = JDF(
                    selectedFlightDate.year,
                    selectedFlightDate.month,
                    selectedFlightDate.day
                )
                nextDate.nextDay(day)
                nextFlightDate.setDate(nextDate.iranianDay, nextDate.iranianMonth, nextDate.iranianYear)
                // Inserting in front shifts the selected date one place right, which the increment
                // below follows.
                daysList.add(0, nextFlightDate)
                selectedDayPosition++
                if (returnDate != null && returnDate.year == nextFlightDate.year
                    && returnDate.month == nextFlightDate.month
                    && returnDate.day == nextFlightDate.day
                    || day == maxDays
                ) {
                    // Earlier dates are added only when the selected date is not already the start
                    // date.
                    if (startDate.year != selectedFlightDate.year
                        || startDate.month != selectedFlightDate.month
                        || startDate.day != selectedFlightDate.day
                    ) {
                        for (newDay in 1..maxDays) {
                            val moreDateData = FlightDate()
                            val moreDate = JDF(
                                selectedFlightDate.year,
                                selectedFlightDate.month,
                                selectedFlightDate.day
                            )

                            moreDate.previousDay(newDay)
                            moreDateData.setDate(
                                moreDate.iranianDay,
                                moreDate.iranianMonth,
                                moreDate.iranianYear
                            )


                            daysList.add(moreDateData)

                            // The start date itself is appended before the loop stops, so it can
                            // be selected.
                            if (startDate.year == moreDateData.year
                                && startDate.month == moreDateData.month
                                && startDate.day == moreDateData.day
                            ) {
                                break
                            }
                        }
                    }


                    dayAdapter?.notifyDataSetChanged()
                    break
                }
            }
        }


        // A tap on another day clears the old highlight, marks the new one, centers it, writes the
        // date into the leg's FlightInfo date and reloads.
        daysRecycler.setOnItemClickListener { itemView, position ->
            if (position == selectedDayPosition)
                return@setOnItemClickListener

            daysList[selectedDayPosition].isSelected = false
            dayAdapter?.notifyItemChanged(selectedDayPosition)
            selectedDayPosition = position
            daysList[selectedDayPosition].isSelected = true
            (itemView as? DayItemView)?.setSelectedState(true)
            scrollDaysTo(selectedDayPosition)

            if (departureTicket) {
                searchInfo?.departureDate = daysList[selectedDayPosition]
            } else if (returnTicket) {
                searchInfo?.returnDate = daysList[selectedDayPosition]
            }

            refreshFlights()
        }

        // This listener only logs scroll events.
        resultsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                logInfo("FlightResultFragment, recycler view onScrollStateChanged: $newState")

                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                logInfo("FlightResultFragment, recycler view scrolled: $dx , $dy")
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        swipeRefreshLayout.setOnRefreshListener { refreshFlights() }

        // Centers the selected day once the strip is filled.
        scrollDaysTo(selectedDayPosition)

        presenter.loadInitialFlights()

        sortButton.setOnClickListener {
            showSortPopup(it)
        }


        // Clears earlier results and filters, then requests flights for the selected date.
        refreshFlights()
    }



    /**
     * Page 0 starts a fresh result set: allFlights is reset and the retry timer restarts. Later
     * pages add to allFlights. The adapter is replaced with every flight loaded so far.
     */
    override fun onFlightsLoaded(
        departureFlights: ArrayList<FlightModel>,
        returnFlights: ArrayList<FlightModel>, currentPage: Int
    ) {
        // The spinner stops for any page, including those loaded from a swipe.
        swipeRefreshLayout.isRefreshing = false
        if (currentPage == 0) {
            sortButton.isEnabled = false
            allFlights.clear()
            // Only page 0 restarts the five-minute timer; later pages add to the same result set
            // without extending it.
            handler.removeCallbacks(refreshRunnable)
            handler.postDelayed(refreshRunnable, refreshInterval)
        }

        // The return leg shows returnFlights and the departure leg shows departureFlights; the
        // other list is ignored.
        if (returnTicket) {
            allFlights.addAll(returnFlights)

            // apply changes the shared FlightModel objects in allFlights, and the block's last
            // expression, the wrapped FlightItem, is what map collects.
            resultsAdapter?.replaceItems(allFlights.map {
                it.apply {
                    enabled = departureTicket
                    selected = returnTicket
                }
                InquiryModel.FlightItem(it, searchInfo!!)
            })

            // The empty state follows only the first page; a later empty page hides it, since
            // earlier pages are already shown.
            if (currentPage == 0 && returnFlights.isEmpty()) {
                showEmptyState()
            } else {
                hideEmptyState()
            }
            // The airline list is rebuilt from every page loaded so far.
            updateAirlineList()
        } else {
            allFlights.addAll(departureFlights)

            resultsAdapter?.replaceItems(allFlights.map {
                it.apply {
                    enabled = departureTicket
                    selected = returnTicket
                }
                InquiryModel.FlightItem(it, searchInfo!!)
            })

            if (currentPage == 0 && departureFlights.isEmpty()) {
                showEmptyState()
            } else {
                hideEmptyState()
            }
            updateAirlineList()
        }

        passengerCountView.text =
            getString(R.string.passenger_count, searchInfo?.getPassengerCount() ?: 0)

        updateFlightsCount(allFlights.size)

        sortButton.isEnabled = true

        // replaceItems puts back the load order, so the chosen sort is applied again; filters are
        // not reapplied, because refreshFlights cleared them before the load.
        sortResults()
        hideLoading()
    }

    override fun onBackToSearch() {
        // Cancelling the timer keeps the retry sheet from opening after leaving the results.
        handler.removeCallbacks(refreshRunnable)
        // A round trip still on its departure leg goes on to the return results; every other case
        // goes to passengers, and the hard cast throws if the activity is not a FlightActivity.
        if (searchInfo?.tripType == TripType.ROUND_TRIP && departureTicket && !returnTicket) {
            (baseActivity as FlightActivity).openReturnResult()
        } else {
            (baseActivity as FlightActivity).openReturnPassengers()
        }
    }

    /**
     * Reads the keys that newInstance writes; missing arguments leave searchInfo null and both
     * flags false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        searchInfo = arguments?.getSerializable("info") as? FlightInfo
        departureTicket = arguments?.getBoolean("isDepartureTicket", false) ?: false
        returnTicket = arguments?.getBoolean("isReturnTicket", false) ?: false
        logInfo("DATE_CHECK, info is " + searchInfo)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is built in code, so nothing is inflated and container is not used.
        return createContentView(inflater.context)
    }

    /**
     * Detaching and cancelling the timer keeps presenter callbacks and the retry sheet from
     * running after the view is gone.
     */
    override fun onDestroyView() {
        presenter.detachView()
        handler.removeCallbacks(refreshRunnable)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Fixed-size date chip that paints its own rounded background: orange with bold white text
     * when selected, white with regular grey text otherwise.
     */
    internal class DayItemView(context: Context) : LinearLayout(context) {

        private val width = dpToPxCeilInt(80)


        private var height = dpToPxCeilInt(50)
        private val selectedColor = context.getColorCompat(R.color.orange1)
        private val normalColor = context.getColorCompat(R.color.colorWhite)

        private val selectedTextColor = context.getColorCompat(R.color.colorWhite)
        private val normalTextColor = context.getColorCompat(R.color.colorGrey)

        private val boldTypeface = FontUtils.getBoldFont(context)
        private val regularTypeface = FontUtils.getRegularFont(context)

        private val cornerRadius = pxFromIntAsFloat(8)

        private val titleView: TextView
        private val subtitleView: TextView

        private val backgroundRect = RectF()
        private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        init {
            orientation = VERTICAL
            gravity = Gravity.CENTER

            backgroundPaint.color = normalColor
            backgroundPaint.style = Paint.Style.FILL

            // Both texts start bold and white; onBindViewHolder always calls setSelectedState,
            // which sets the final look.
            titleView = TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                typeface = boldTypeface
                setTextColor(selectedTextColor)
            }

            subtitleView = TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                typeface = boldTypeface
                setTextColor(selectedTextColor)
                setPadding(0, 0, 0, dpToPxCeilInt(2))
            }


            addView(
                titleView, LayoutParamsHelper.linearParams(
                    LayoutParamsHelper.getWrapContent(),
                    LayoutParamsHelper.getWrapContent()
                )


                )

            addView(
                subtitleView, LayoutParamsHelper.linearParams(
                    LayoutParamsHelper.getWrapContent(),
                    LayoutParamsHelper.getWrapContent()
                )

                )
        }

        fun setSelectedState(isSelected: Boolean) {
            if (isSelected) {
                backgroundPaint.color = selectedColor
                titleView.setTextColor(selectedTextColor)
                subtitleView.setTextColor(selectedTextColor)
                titleView.typeface = boldTypeface
                subtitleView.typeface = boldTypeface
                invalidate()
            } else {
                backgroundPaint.color = normalColor
                titleView.typeface = regularTypeface
                subtitleView.typeface = regularTypeface
                titleView.setTextColor(normalTextColor)
                subtitleView.setTextColor(normalTextColor)
                invalidate()
            }
        }


        /**
         * A ViewGroup without a background may skip onDraw, so the background is drawn here,
         * before the children, which keeps the text on top.
         */
        override fun dispatchDraw(canvas: Canvas?) {
            canvas?.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint)
            super.dispatchDraw(canvas)
        }

        /**
         * The parent's measure specs are ignored; the chip is always exactly 80 × 50 dp.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        }

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)
            // The background stops pxFromIntAsFloat(4) above the bottom edge, leaving that strip
            // unpainted.
            backgroundRect.set(0f, 0f, w.toFloat(), h - pxFromIntAsFloat(4))
        }

        fun setValues(title: String, subtitle: String) {
            titleView.text = title
            subtitleView.text = subtitle
        }
    }

    /**
     * Offset = (screen width − 80 dp) / 2, so an 80 dp item starts that far from the left edge and
     * sits centered; on a 360 dp screen it starts at 140 dp and ends at 220 dp.
     */
    private fun scrollDaysTo(position: Int) {
        val layoutManager = daysRecycler.layoutManager as LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(
            position, (ScreenUtils.getScreenWidth(daysRecycler.context) - dpToPxCeilInt(80)) / 2
        )
    }

    //region Days recycler adapter
    private inner class DayAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int): Int = 0

        override fun getItemCount(): Int {
            return daysList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val item = DayItemView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = dpToPxCeilInt(8)
                    leftMargin = dpToPxCeilInt(4)
                    rightMargin = dpToPxCeilInt(4)
                }
            }
            return DayViewHolder(item)
        }

        /**
         * The week-day name is the title and "day month" the subtitle; the selection state comes
         * from the date, so a recycled view never keeps an old highlight.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val weekName = getWeekDayNameFor(daysList[position])
            val monthName = getMonthNameFor(daysList[position])
            (holder.itemView as DayItemView).setValues(
                weekName, String.format("%s %s", daysList[position].day, monthName)
            )
            if (daysList[position].isSelected) {
                (holder.itemView as DayItemView).setSelectedState(true)
            } else {
                (holder.itemView as DayItemView).setSelectedState(false)
            }
        }

        private inner class DayViewHolder(
            itemView: View
        ) : RecyclerView.ViewHolder(itemView)
    }
    //endregion


    override fun onFiltersApplied(
        time: String,
        seatClass: String,
        type: String,
        mSelectedAirLines: java.util.HashMap<String, Boolean>
    ) {
        // The filter sheet's map is copied into selectedAirlines, so later changes to that map do
        // not affect the stored choice.
        selectedTime = time
        selectedSeatClass = seatClass
        selectedFlightType = type
        selectedAirlines.clear()
        selectedAirlines.putAll(mSelectedAirLines)
        logInfo("airline list selected")
        println(mSelectedAirLines)
        filteredFlights.clear()
        // Filtering always starts from allFlights, so a new filter replaces the previous one
        // instead of narrowing it.
        filteredFlights.addAll(allFlights.filter {
            it.matchesTime(time) && it.matchesSeatClass(seatClass) && it.matchesFlightType(type) &&
                    it.matchesAirlines(selectedAirlines)
        })

        // enabled and selected keep the values onFlightsLoaded gave them.
        resultsAdapter?.replaceItems(filteredFlights.map {
            it.apply {
                enabled = it.enabled
                selected = it.selected
            }
            InquiryModel.FlightItem(it, searchInfo!!)
        })

        updateFlightsCount(filteredFlights.size)

        // Scrolls back to the top only when there is something to show.
        if (filteredFlights.size > 0) {
            resultsRecycler.smoothScrollToPosition(0)
        }
        // The filtered list keeps load order, so the chosen sort is applied again.
        sortResults()
    }

    /**
     * Collects each distinct airline in order of first appearance, using AirLine equality through
     * contains; flights without an airline are skipped.
     */
    private fun updateAirlineList() {
        airlines.clear()
        allFlights.forEach {
            it.airLine?.let { flightAirline ->
                if (!airlines.contains(flightAirline)) {
                    // only add if not already added
                    airlines.add(flightAirline)
                }
            }
        }

        logInfo("airline list: ")
        airlines.forEach { logInfo(it.toString()) }
    }


    /**
     * Builds the fragment with its arguments; calling it with only info opens the departure leg.
     */
    companion object Factory {

        fun newInstance(
            info: FlightInfo, isDepartureTicket: Boolean = true, isReturnTicket: Boolean = false
        ): FlightResultFragment {
            val args = Bundle().apply {
                // These keys must match the ones onCreate reads.
                putSerializable("info", info)
                putBoolean("isDepartureTicket", isDepartureTicket)
                putBoolean("isReturnTicket", isReturnTicket)
            }
            return FlightResultFragment().apply { arguments = args }
        }
    }
}
