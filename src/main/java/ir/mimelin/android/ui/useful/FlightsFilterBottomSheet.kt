/*
 * Builds a flight-filter bottom sheet entirely in code and reports the chosen departure-time
 * range, seat class, flight type and airline toggles through OnFilterListener. The constructor
 * already creates the view tree and the BottomSheetDialog. Callers then pass the current filters
 * with setFilters and call show, which turns those filters into option lists, fills three
 * single-choice grids and an airline checklist, and opens the sheet half expanded. Each grid's
 * choice is held in a selected*Index field and the airline toggles in selectedAirlines, and both
 * are read when Apply or Reset fires the listener. The sheet's slide offset is stored in a field
 * that the root layout reads to shrink its top-corner rounding as the sheet rises.
 */
package ir.mimelin.android.ui.useful

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewBackgroundUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.inquiry.AmountAdapter
import app.ui.inquiry.LayoutParamsHelper.frameParams
import app.ui.inquiry.LayoutParamsHelper.frameParamsGravity
import app.ui.inquiry.LayoutParamsHelper.linearParams
import app.ui.inquiry.LayoutParamsHelper.matchParent
import app.ui.inquiry.LayoutParamsHelper.wrapContent
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.flight.FlightModel
import ir.mimelin.android.data.model.api.flight.FlightModel.SeatClass as CabinClass
import ir.mimelin.android.data.model.api.flight.FlightModel.FlightType as FlightKind
import ir.mimelin.android.helper.RtlGridLayoutManager
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import ir.mimelin.android.utils.pxFromIntAsFloat
import ir.mimelin.android.widget.CheckableListItemView
import ir.mimelin.android.widget.HSButton
import ir.mimelin.android.widget.HSTextView
import app.model.ChargeItem
import app.util.logInfo
import app.util.setOnItemClickListener
import app.util.setPaddingInDp
import app.util.setRippleBackground

/**
 * Custom bottom sheet modal for flight filter options using View-based approach
 */
class FlightsFilterBottomSheet(private val context: Context) {

    // Interface for filter callback
    interface OnFilterListener {
        /**
         * Called by Apply and by Reset just before the sheet dismisses. The three strings are the
         * option values of the chosen grid items, where the All entries carry an empty value. The
         * map is the sheet's own selectedAirlines, keyed by airline codeName, where an entry can
         * be false for an airline that was toggled off.
         */
        fun onFiltersApplied(
            filterTime: String,
            filterSeatClass: String,
            filterType: String,
            selectedAirLines: HashMap<String, Boolean>
        )
    }

    /**
     * Assigned in createContentView to a FrameLayout subclass that paints the rounded top strip;
     * the sheet callbacks invalidate it whenever slideOffset changes so the strip is redrawn.
     */
    private lateinit var rootLayout: FrameLayout
    private lateinit var topShadow: View
    private lateinit var scrollView: NestedScrollView
    /**
     * Vertical column inside scrollView that stacks each section title followed by its list.
     */
    private lateinit var container: LinearLayout
    private lateinit var titleView: HSTextView
    private lateinit var closeIcon: ImageView
    /**
     * Text button at the header's left edge; its click resets every choice, applies the result at
     * once and closes the sheet.
     */
    private lateinit var resetView: HSTextView

    // Basic UI components
    private lateinit var timesTitleView: HSTextView
    private lateinit var timesList: RecyclerView
    /**
     * Adapters are created in setupRecyclerViews, so they exist only once show has run; the item
     * listeners and the Apply/Reset handlers reach them through the selected index fields.
     */
    private lateinit var timesAdapter: AmountAdapter

    private lateinit var classTitleView: HSTextView
    private lateinit var classList: RecyclerView
    private lateinit var classAdapter: AmountAdapter

    private lateinit var ticketTypeTitleView: HSTextView
    private lateinit var ticketTypeList: RecyclerView
    private lateinit var ticketTypeAdapter: AmountAdapter

    private lateinit var airlinesTitleView: HSTextView
    private lateinit var airlinesList: RecyclerView
    /**
     * Built over the same airlines list that the item click handler indexes, so an adapter
     * position maps directly to an airline.
     */
    private lateinit var airlinesAdapter: AirlinesAdapter

    private lateinit var buttonContainer: LinearLayout
    private lateinit var submitButton: HSButton
    /**
     * Thin shadow drawn just above the bottom button bar, over the scrolling content.
     */
    private lateinit var bottomShadow: View

    /**
     * Optional; while it is null, Apply and Reset only dismiss the sheet.
     */
    private var listener: OnFilterListener? = null
    /**
     * Created in the constructor and set to null by dismiss; every use goes through a safe call.
     */
    private var dialog: BottomSheetDialog? = null
    /**
     * Assigned in show from the dialog's sheet container, after the content view has been
     * attached.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    private var contentView: View? = null
    /**
     * Latest non-negative sheet slide offset, from 0 at peek height up to 1 when fully expanded;
     * dispatchDraw reads it to scale the corner radius.
     */
    private var slideOffset = 0f

    // Store the filter options
    private val timeOptions = ArrayList<Pair<Triple<String, String, String>, Boolean>>()
    /**
     * Each option list entry pairs (label, description, filter value) with whether it starts
     * selected. buildFilterOptions appends entries in display order, so a list position equals the
     * adapter index stored in the matching selected*Index field.
     */
    private val seatClassOptions = ArrayList<Pair<Triple<String, String, String>, Boolean>>()
    private val flightTypeOptions = ArrayList<Pair<Triple<String, String, String>, Boolean>>()
    /**
     * Filled by setFilters and shared with AirlinesAdapter, so the list order is the order shown
     * on screen.
     */
    private val airlines = ArrayList<FlightModel.AirLine>()

    // For tracking user selections (indices)
    private var selectedTimeIndex = 0
    /**
     * Indices into the option lists and their adapters; index 0 is always the All entry, which
     * Reset returns to.
     */
    private var selectedSeatClassIndex = 0
    private var selectedFlightTypeIndex = 0

    // For storing current filter values - internal use only
    private var filterTime: String = ""
    /**
     * Read only by buildFilterOptions to decide which option starts selected; changing them after
     * show has no effect on the grids.
     */
    private var filterSeatClass: String = ""
    private var filterType: String = ""

    // For tracking selected airlines
    private val selectedAirlines: HashMap<String, Boolean> = HashMap()

    /**
     * Set the listener for filter callbacks
     */
    fun setListener(listener: OnFilterListener): FlightsFilterBottomSheet {
        // Returns this so that the constructor, setListener, setFilters and show can be chained.
        this.listener = listener
        return this
    }

    /**
     * Set the filter parameters from previous filters
     * 
     * @param filterTime The selected time filter value
     * @param filterSeatClass The selected seat class filter value
     * @param filterType The selected flight type filter value
     * @param airlinesList List of available airlines for selection
     * @param selectedAirLines Currently selected airlines and their states
     */
    fun setFilters(
        filterTime: String,
        filterSeatClass: String,
        filterType: String,
        airlinesList: ArrayList<FlightModel.AirLine>,
        selectedAirLines: HashMap<String, Boolean>
    ): FlightsFilterBottomSheet {
        // Internal value storage only
        this.filterTime = filterTime
        // These strings are only compared with option values when show builds the options, so
        // setFilters has to be called before show to preselect anything.
        this.filterSeatClass = filterSeatClass
        this.filterType = filterType
        
        // Store airlines and selected airlines
        this.airlines.clear()
        // Entries are copied into the sheet's own list and map, so later changes to the caller's
        // collections do not reach the sheet. A second call replaces the earlier contents instead
        // of merging with them.
        this.airlines.addAll(airlinesList)
        this.selectedAirlines.clear()
        this.selectedAirlines.putAll(selectedAirLines)
        
        return this
    }

    /**
     * Initialize the filter options based on strings from resources
     */
    private fun buildFilterOptions() {
        // Time options
        val timeAllValue = ""
        // Each block compares its value with the stored filter, records its index on a match and
        // marks that option selected. For example, filterTime "14-18" matches the fifth entry, so
        // selectedTimeIndex becomes 4 and only that item starts selected. When no option matches,
        // every flag stays false and the index keeps its current value.
        val isTimeAll = timeAllValue == filterTime
        if (isTimeAll) selectedTimeIndex = 0
        // The All option has an empty description and an empty value; it is the one that matches
        // when filterTime is empty.
        timeOptions.add(Triple(context.getString(R.string.all), "", timeAllValue) to isTimeAll)

        val timeMorningValue = "0-6"
        val isTimeMorning = timeMorningValue == filterTime
        if (isTimeMorning) selectedTimeIndex = 1
        timeOptions.add(Triple(context.getString(R.string.time_morning), context.getString(R.string.time_morning_desc), timeMorningValue) to isTimeMorning)

        val timeEarlyMorningValue = "6-10"
        val isTimeEarlyMorning = timeEarlyMorningValue == filterTime
        if (isTimeEarlyMorning) selectedTimeIndex = 2
        timeOptions.add(Triple(context.getString(R.string.time_early_morning), context.getString(R.string.time_early_morning_desc), timeEarlyMorningValue) to isTimeEarlyMorning)

        val timeForenoonValue = "10-14"
        val isTimeForenoon = timeForenoonValue == filterTime
        if (isTimeForenoon) selectedTimeIndex = 3
        timeOptions.add(Triple(context.getString(R.string.time_forenoon), context.getString(R.string.time_forenoon_desc), timeForenoonValue) to isTimeForenoon)

        val timeAfternoonValue = "14-18"
        val isTimeAfternoon = timeAfternoonValue == filterTime
        if (isTimeAfternoon) selectedTimeIndex = 4
        timeOptions.add(Triple(context.getString(R.string.time_afternoon), context.getString(R.string.time_afternoon_desc), timeAfternoonValue) to isTimeAfternoon)

        val timeEveningValue = "18-24"
        val isTimeEvening = timeEveningValue == filterTime
        if (isTimeEvening) selectedTimeIndex = 5
        timeOptions.add(Triple(context.getString(R.string.time_evening), context.getString(R.string.time_evening_desc), timeEveningValue) to isTimeEvening)

        // Seat class options
        val seatClassAllValue = ""
        val isSeatClassAll = seatClassAllValue == filterSeatClass
        if (isSeatClassAll) selectedSeatClassIndex = 0
        seatClassOptions.add(Triple(context.getString(R.string.all), "", seatClassAllValue) to isSeatClassAll)

        // Seat class values come from CabinClass.value, so a filterSeatClass passed to setFilters
        // must use the same strings to be preselected.
        val economyValue = CabinClass.ECONOMY.value
        val isEconomy = economyValue == filterSeatClass
        if (isEconomy) selectedSeatClassIndex = 1
        seatClassOptions.add(Triple(context.getString(R.string.economy), "", economyValue) to isEconomy)

        val businessValue = CabinClass.BUSINESS.value
        val isBusiness = businessValue == filterSeatClass
        if (isBusiness) selectedSeatClassIndex = 2
        seatClassOptions.add(Triple(context.getString(R.string.business), "", businessValue) to isBusiness)

        // Flight type options
        val flightTypeAllValue = ""
        val isFlightTypeAll = flightTypeAllValue == filterType
        if (isFlightTypeAll) selectedFlightTypeIndex = 0
        flightTypeOptions.add(Triple(context.getString(R.string.all), "", flightTypeAllValue) to isFlightTypeAll)

        // Flight type values come from FlightKind.value; like the seat classes, only an exact
        // string match preselects one.
        val systemValue = FlightKind.SYSTEM.value
        val isSystem = systemValue == filterType
        if (isSystem) selectedFlightTypeIndex = 1
        flightTypeOptions.add(Triple(context.getString(R.string.system), "", systemValue) to isSystem)

        val charterValue = FlightKind.CHARTER.value
        val isCharter = charterValue == filterType
        if (isCharter) selectedFlightTypeIndex = 2
        flightTypeOptions.add(Triple(context.getString(R.string.charter), "", charterValue) to isCharter)
    }

    /**
     * Show the bottom sheet modal
     */
    fun show() {
        // buildFilterOptions must run first because setupRecyclerViews fills the adapters from the
        // option lists it produces.
        buildFilterOptions()
        setupRecyclerViews()

        // Set content view
        dialog?.setContentView(contentView!!)
        // Configure bottom sheet behavior
        val parent = contentView?.parent as View
        // contentView only has a parent after setContentView has placed it inside the dialog's
        // bottom sheet container. BottomSheetBehavior.from looks the behavior up on that
        // container's layout params, so this call has to come after setContentView.
        bottomSheetBehavior = BottomSheetBehavior.from(parent)
        
        // Opens at half height, and a peek height of 300 dp sets where the collapsed state rests.
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
        bottomSheetBehavior?.setPeekHeight(dpToPxCeilInt(300))
        bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                logInfo("FlightsFilterBottomSheet , progress: $slideOffset ")
                // Offsets below zero occur while the sheet slides from peek height toward hidden.
                // Ignoring them keeps the radius factor 1 - slideOffset from going above 1.
                if (slideOffset >= 0) {
                    this@FlightsFilterBottomSheet.slideOffset = slideOffset.toFloat()
                    rootLayout.invalidate()
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        logInfo("FlightsFilterBottomSheet , state= STATE_DRAGGING")
                    }
                    BottomSheetBehavior.STATE_SETTLING -> {
                        logInfo("FlightsFilterBottomSheet , state= STATE_SETTLING")
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        logInfo("FlightsFilterBottomSheet , state= STATE_EXPANDED")
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        logInfo("FlightsFilterBottomSheet , state= STATE_COLLAPSED")
                        // Collapsing resets the offset to 0, which restores the full corner radius
                        // on the next draw.
                        slideOffset = 0f
                        rootLayout.invalidate()
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        logInfo("FlightsFilterBottomSheet , state= STATE_HIDDEN")
                        // Swiping the sheet fully down hides it, and dismissing here also closes
                        // the dialog and drops the reference to it.
                        dismiss()
                    }
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        logInfo("FlightsFilterBottomSheet , state= STATE_HALF_EXPANDED")
                    }
                }
            }
        })

        // Show the dialog
        dialog?.show()
    }

    /**
     * Create the content view
     */
    private fun createContentView(): View {
        // Create root layout with rounded top corners
        rootLayout = object : FrameLayout(context) {

            // Fill paint for the strip behind the header, so the rounded corners show the light
            // background colour.
            val topCornerPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                color = context.getColorCompat(R.color.bg_light)
            }

            override fun dispatchDraw(canvas: Canvas?) {
                // The radius shrinks linearly as the sheet rises. At slideOffset 0 it is the full
                // 16 dp in pixels, at 0.5 it is half that, and at 1, when the sheet is fully
                // expanded, the corners become square.
                val radius = dpToPxCeilInt(16) * (1f - slideOffset) // Adjust radius based on slideOffset
                // Drawn before super.dispatchDraw so that the close icon, title and reset views
                // paint over this 32-high strip rather than under it.
                canvas?.drawRoundRect(RectF(0f, 0f, measuredWidth.toFloat(), pxFromIntAsFloat(32)), radius, radius, topCornerPaint)
                super.dispatchDraw(canvas)
            }
        }

        // Create title view
        titleView = HSTextView(context, 2131296261, 14f, R.color.colorTextDark)
        titleView.setText(R.string.filters)

        // Close icon
        closeIcon = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER
            setColorFilter(context.getColorCompat(R.color.colorCloseIcon))
            setImageDrawable(context.getDrawableCompat(R.drawable.ic_close))
            setPaddingInDp(8, 8, 8, 8)
            setRippleBackground()
            isClickable = true
        }

        // Reset view
        resetView = HSTextView(context, 2131296261, 13f, R.color.colorText).apply {
            setText(R.string.reset)
            setRippleBackground()
            setPaddingInDp(8, 4, 8, 4)
        }

        // Add title views to root layout
        rootLayout.addView(closeIcon, frameParamsGravity(32, 32, Gravity.RIGHT or Gravity.TOP).apply {
            // A 32 by 32 close icon pinned to the top-right corner with small margins.
            rightMargin = dpToPxCeilInt(12)
            topMargin = dpToPxCeilInt(8)
        })

        rootLayout.addView(titleView, frameParamsGravity(wrapContent, wrapContent, Gravity.RIGHT or Gravity.TOP).apply {
            // The right margin of 56 dp clears the 32-wide close icon and its 12 dp margin, so the
            // title sits to the icon's left.
            rightMargin = dpToPxCeilInt(56)
            topMargin = dpToPxCeilInt(12)
        })

        rootLayout.addView(resetView, frameParamsGravity(wrapContent, wrapContent, Gravity.LEFT or Gravity.TOP).apply {
            leftMargin = dpToPxCeilInt(16)
            topMargin = dpToPxCeilInt(12)
        })


        // Top shadow view
        topShadow = View(context).apply {
            setBackgroundResource(R.drawable.shadow_top)
        }


        // Create scroll view
        scrollView = NestedScrollView(context)
        scrollView.layoutParams = frameParams(matchParent, matchParent).apply {
            // The 56 dp top margin keeps the scrolling lists below the header row that holds the
            // title, close and reset views.
            topMargin = dpToPxCeilInt(56)
        }
        
        rootLayout.addView(scrollView)

        // Create container
        container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // clipToPadding false together with a 120 dp bottom padding lets the last airlines
            // scroll up past the button bar, which overlaps the bottom of the scroll view.
            clipToPadding = false
            setPaddingInDp(0, 0, 0, 120)
        }

        // Times filter
        timesTitleView = HSTextView(container.context, 2131296261, 14f, R.color.colorPrimary)
        timesTitleView.setText(R.string.departure_time)
        container.addView(timesTitleView, linearParams(matchParent, wrapContent).apply {
            topMargin = dpToPxCeilInt(16)
            rightMargin = dpToPxCeilInt(16)
        })

        timesList = RecyclerView(container.context).apply {
            // A three-column grid; each item built in setupRecyclerViews also sets spanCount 3.
            setHasFixedSize(true)
            layoutManager = RtlGridLayoutManager(context, 3)
        }
        container.addView(timesList, linearParams(matchParent, wrapContent).apply {
            topMargin = dpToPxCeilInt(16)
        })

        // Seat class filter
        classTitleView = HSTextView(container.context, 2131296261, 14f, R.color.colorPrimary)
        classTitleView.setText(R.string.seat_class)
        container.addView(classTitleView, linearParams(matchParent, wrapContent).apply {
            topMargin = dpToPxCeilInt(16)
            rightMargin = dpToPxCeilInt(16)
        })

        classList = RecyclerView(container.context).apply {
            setHasFixedSize(true)
            layoutManager = RtlGridLayoutManager(context, 3)
        }
        container.addView(classList, linearParams(matchParent, wrapContent).apply {
            topMargin = dpToPxCeilInt(16)
        })

        // Ticket type filter
        ticketTypeTitleView = HSTextView(container.context, 2131296261, 14f, R.color.colorPrimary)
        ticketTypeTitleView.setText(R.string.ticket_type)
        container.addView(ticketTypeTitleView, linearParams(matchParent, wrapContent).apply {
            topMargin = dpToPxCeilInt(16)
            rightMargin = dpToPxCeilInt(16)
        })

        ticketTypeList = RecyclerView(container.context).apply {
            setHasFixedSize(true)
            layoutManager = RtlGridLayoutManager(context, 3)
        }
        container.addView(ticketTypeList, linearParams(matchParent, wrapContent).apply {
            topMargin = dpToPxCeilInt(16)
        })

        // Airlines filter
        airlinesTitleView = HSTextView(container.context, 2131296261, 14f, R.color.colorPrimary)
        airlinesTitleView.setText(R.string.airline)
        container.addView(airlinesTitleView, linearParams(matchParent, wrapContent).apply {
            topMargin = dpToPxCeilInt(16)
            rightMargin = dpToPxCeilInt(16)
        })

        airlinesList = RecyclerView(container.context).apply {
            // A vertical list nested inside the NestedScrollView; unlike the grids it is not
            // marked fixed size.
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        container.addView(airlinesList, linearParams(matchParent, wrapContent))

        scrollView.addView(container, linearParams(matchParent, wrapContent))

        // Add top shadow
        val topShadowHeight = dpToPxCeilInt(3)
        rootLayout.addView(
            topShadow,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                topShadowHeight
            ).apply {
                gravity = Gravity.TOP
                // The same 56 dp offset as the scroll view places the shadow on the scroll area's
                // top edge. It is added after the scroll view, so it draws over the content.
                topMargin = dpToPxCeilInt(56)
            }
        )

        // Submit button
        submitButton = HSButton(context, R.attr.btn_primary, R.string.apply).apply {
            // Tints the primary-styled button with the close-icon colour.
            backgroundTintList = ColorStateList.valueOf(context.getColorCompat(R.color.colorCloseIcon))
        }
        buttonContainer = LinearLayout(context).apply {
            ViewBackgroundUtils.setBackgroundColor(this, Color.WHITE)
            gravity = Gravity.CENTER
        }

        // Add submit button directly to the container
        buttonContainer.addView(submitButton, linearParams(
            matchParent,
            48
        ).apply {
            rightMargin = dpToPxCeilInt(16)
            leftMargin = dpToPxCeilInt(16)
        })
        // The bar is pinned to the bottom and added after the scroll view, so it stays on top of
        // the scrolling content.
        rootLayout.addView(buttonContainer, frameParamsGravity(
            matchParent,
            88,
            Gravity.BOTTOM
        ))

        bottomShadow = View(context).apply {
            ViewBackgroundUtils.setBackgroundResource(this, R.drawable.shadow_bottom)
        }

        rootLayout.addView(bottomShadow, frameParamsGravity(matchParent, 3, Gravity.BOTTOM).apply {
            // The bottom margin of 88 dp matches the 88 passed as the bar's height, which places
            // the shadow directly above the bar.
            bottomMargin = dpToPxCeilInt(88)
        })

        return rootLayout
    }

    /**
     * Dismiss the bottom sheet
     */
    private fun dismiss() {
        // Dismisses the dialog and drops the reference to it, so later safe calls on the dialog do
        // nothing.
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Initialize the dialog
     */
    private fun initDialog() {
        // Create the content view
        contentView = createContentView()
        // The content view gets its background colour before it is handed to the dialog in show.
        contentView?.let { ViewBackgroundUtils.setBackgroundColor(it, context.getColorCompat(R.color.colorNonTranslucentStatusBar)) }
        // Create dialog
        dialog = BottomSheetDialog(context, R.style.TransparentDialogTheme)
    }

    /**
     * Build the content view and the dialog
     */
    init {
        // Runs at construction, so the views and the dialog already exist before setListener,
        // setFilters or show are called.
        initDialog()
    }

    /**
     * Setup all RecyclerViews
     */
    private fun setupRecyclerViews() {
        // Set up time filter adapter
        timesAdapter = AmountAdapter(ArrayList(), context)
        timesAdapter.setOnItemSelectedListener(object : AmountAdapter.OnItemSelectedListener {
            override fun onItemSelected(index: Int, showNoneItem: Boolean) {
                // A tap on the item that is already selected is ignored, so exactly one time
                // option stays selected. On a new index, the old item is unselected, the new one
                // is selected, and only those two rows are rebound.
                if (index != selectedTimeIndex) {
                    timesAdapter.items?.get(selectedTimeIndex)?.selected = false
                    timesAdapter.items?.get(index)?.selected = true
                    timesAdapter.notifyItemChanged(selectedTimeIndex)
                    timesAdapter.notifyItemChanged(index)
                    selectedTimeIndex = index
                }
            }
        })
        // The adapter is attached first and then filled through addItem, with each option's
        // selected flag set from buildFilterOptions.
        timesList.adapter = timesAdapter
        for (option in timeOptions) {
            timesAdapter.addItem(ChargeItem().apply {
                title = option.first.first
                description = option.first.second
                value = option.first.third
                selected = option.second
                spanCount = 3
                color = R.color.colorTextLight
            })
        }

        // Set up seat class filter adapter
        classAdapter = AmountAdapter(ArrayList(), context)
        classAdapter.setOnItemSelectedListener(object : AmountAdapter.OnItemSelectedListener {
            override fun onItemSelected(index: Int, showNoneItem: Boolean) {
                // Same single-choice rule as the time grid, applied to the seat class index.
                if (index != selectedSeatClassIndex) {
                    classAdapter.items?.get(selectedSeatClassIndex)?.selected = false
                    classAdapter.items?.get(index)?.selected = true
                    classAdapter.notifyItemChanged(selectedSeatClassIndex)
                    classAdapter.notifyItemChanged(index)
                    selectedSeatClassIndex = index
                }
            }
        })
        classList.adapter = classAdapter
        for (option in seatClassOptions) {
            classAdapter.addItem(ChargeItem().apply {
                title = option.first.first
                description = option.first.second
                value = option.first.third
                selected = option.second
                spanCount = 3
                color = R.color.colorTextLight
            })
        }

        // Set up ticket type filter adapter
        ticketTypeAdapter = AmountAdapter(ArrayList(), context)
        ticketTypeAdapter.setOnItemSelectedListener(object : AmountAdapter.OnItemSelectedListener {
            override fun onItemSelected(index: Int, showNoneItem: Boolean) {
                // Same single-choice rule, applied to the flight type index.
                if (index != selectedFlightTypeIndex) {
                    ticketTypeAdapter.items?.get(selectedFlightTypeIndex)?.selected = false
                    ticketTypeAdapter.items?.get(index)?.selected = true
                    ticketTypeAdapter.notifyItemChanged(selectedFlightTypeIndex)
                    ticketTypeAdapter.notifyItemChanged(index)
                    selectedFlightTypeIndex = index
                }
            }
        })
        ticketTypeList.adapter = ticketTypeAdapter
        for (option in flightTypeOptions) {
            ticketTypeAdapter.addItem(ChargeItem().apply {
                title = option.first.first
                description = option.first.second
                value = option.first.third
                selected = option.second
                spanCount = 3
                color = R.color.colorTextLight
            })
        }

        // Set up airlines adapter
        airlinesAdapter = AirlinesAdapter(airlines, context)
        airlinesList.adapter = airlinesAdapter
        
        // Handle airline item clicks
        setOnItemClickListener(airlinesList) { itemView, position ->
            val airline = airlines[position]
            // Selections are keyed by codeName, so two airlines with the same codeName would share
            // one toggle.
            val key = airline.codeName
            val checkableView = itemView as? CheckableListItemView
            
            // Toggle the selection state
            if (selectedAirlines.containsKey(key)) {
                val isChecked = selectedAirlines[key] ?: false
                // If the item view is not a CheckableListItemView, the safe cast yields null: the
                // map is still updated, but nothing is redrawn here.
                checkableView?.setChecked(!isChecked)
                selectedAirlines[key] = !isChecked
            } else {
                selectedAirlines[key] = true
                checkableView?.setChecked(true)
            }
        }

        // Set up click listeners
        submitButton.setOnClickListener {
            // Reads each grid's value at its selected index, falling back to an empty string if an
            // adapter has no item list, and passes the live selectedAirlines map.
            listener?.onFiltersApplied(
                timesAdapter.items?.get(selectedTimeIndex)?.value ?: "",
                classAdapter.items?.get(selectedSeatClassIndex)?.value ?: "",
                ticketTypeAdapter.items?.get(selectedFlightTypeIndex)?.value ?: "",
                selectedAirlines
            )
            dismiss()
        }

        // Closing discards the sheet's choices without notifying the listener.
        closeIcon.setOnClickListener {
            dismiss()
        }
        
        // Reset moves each index to 0, which is the All entry, and empties the airline map. It
        // does not update the adapters' selected flags because the sheet is dismissed right after
        // notifying the listener.
        resetView.setOnClickListener {
            // Reset all selections to default (first item in each list)
            selectedTimeIndex = 0
            selectedSeatClassIndex = 0
            selectedFlightTypeIndex = 0
            
            // Reset selected airlines
            selectedAirlines.clear()
            
            // Apply the reset filters immediately
            listener?.onFiltersApplied(
                timesAdapter.items?.get(selectedTimeIndex)?.value ?: "",
                classAdapter.items?.get(selectedSeatClassIndex)?.value ?: "",
                ticketTypeAdapter.items?.get(selectedFlightTypeIndex)?.value ?: "",
                selectedAirlines
            )
            
            // With every index at 0, the listener receives the All values, which are empty
            // strings, and an empty airlines map.
            dismiss()
        }
    }

    /**
     * Adapter for airlines list
     */
    private inner class AirlinesAdapter(
        private val items: ArrayList<FlightModel.AirLine>,
        private val context: Context
    ) : RecyclerView.Adapter<AirlinesAdapter.AirlineViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AirlineViewHolder {
            // Each row is a CheckableListItemView that fills the list's width and wraps its
            // content height.
            val itemView = CheckableListItemView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
            return AirlineViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: AirlineViewHolder, position: Int) {
            // The cast relies on onCreateViewHolder always creating a CheckableListItemView.
            val itemView = holder.itemView as CheckableListItemView
            itemView.setTitle(items[position].name)
            
            // Set checked state based on selection
            val isSelected = selectedAirlines[items[position].codeName] ?: false
            itemView.setChecked(isSelected)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class AirlineViewHolder(itemView: View)
            : RecyclerView.ViewHolder(itemView)
    }

    companion object {
    }
}
