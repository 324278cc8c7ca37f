/*
 * Lets the user pick an origin and then a destination airport, writes each pick into a shared
 * FlightInfo, and calls a finish callback once the needed end is set. Each text field has a
 * TextWatcher that sends non-empty text to CitiesAdapter.filter. That method searches a copy of
 * the city list on a Timer thread and posts the results back through Base.handler(). An empty
 * field instead shows up to three recent airports from HeaderAdapter. The flags isOriginSelection
 * and isDestinationSelection decide which field a tap fills, and until setFlightInfo is called,
 * flightInfo is null and picks are not stored.
 */
package ir.mimelin.android.ui.evrato.flight.cities.select_city

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import ir.mimelin.android.utils.pxFromIntAsFloat
import ir.mimelin.android.widget.DividerView
import ir.mimelin.android.widget.HSTextView
import java.util.Timer
import java.util.TimerTask
import app.ui.inquiry.LayoutParamsHelper.MATCH_PARENT
import app.ui.inquiry.LayoutParamsHelper.WRAP_CONTENT
import app.ui.inquiry.LayoutParamsHelper.frameParams
import app.ui.inquiry.LayoutParamsHelper.frameParamsGravity
import app.ui.inquiry.LayoutParamsHelper.linearParams
import app.model.search.Airport
import app.model.search.FlightInfo
import app.util.FontUtils
import app.util.getActionBarHeight
import app.util.getDividerHeight
import app.util.logInfo
import app.util.resolveColor
import app.util.setCursorColor
import app.util.setOnItemClickListener
import app.util.setPaddingInDp
import app.util.setRippleBackground
import app.util.applyBackgroundColor
import app.util.tintColor
import app.phone.ui.createDividerView

/**
 * Has only a programmatic constructor, so it cannot be inflated from XML. The two flags say which
 * end the screen opens for, and when both are true the origin branch of each when block wins.
 */
@SuppressLint("ViewConstructor")
class CitiesListView(
    context: Context,
    private val isOriginClick: Boolean,
    private val isDestinationClick: Boolean
) : ConstraintLayout(context) {

    private val citiesAdapter: CitiesAdapter
    private val headerAdapter: HeaderAdapter
    /**
     * Full, unfiltered city list. Only CitiesAdapter.replaceAll fills it, and a search reads a
     * copy taken when the query arrives.
     */
    private val allCities = arrayListOf<CitiesListActivity.CityItem>()
    /**
     * Which field the next tap fills. An origin pick moves selection on to the destination, the
     * clear buttons set one flag and reset the other, and a completed pick clears the flag it
     * used.
     */
    private var isOriginSelection = isOriginClick
    private var isDestinationSelection = isDestinationClick
    /**
     * Backing list of HeaderAdapter. It may hold any count, but only the first three rows are
     * shown.
     */
    private val headerItems = arrayListOf<HeaderItem>()
    private val destinationRow: LinearLayout
    private val originRow: LinearLayout
    private val backButton: ImageView
    private val originClearButton: ImageView
    private val destinationClearButton: ImageView

    private val originEditText: EditText
    private val destinationEditText: EditText

    private val headerRecycler: RecyclerView

    private val dividerView: DividerView
    private val resultsRecycler: RecyclerView

    private var isSearchActive = false

    private var hasSearchText = false

    /**
     * Both watchers are detached around every setText the code makes itself, so writing a chosen
     * name into a field does not start a search or hide the recent list.
     */
    private val originWatcher: TextWatcher
    private val destinationWatcher: TextWatcher
    /**
     * Null until setFinishListener. With no listener, a destination pick only updates flightInfo,
     * and an origin pick moves on to the destination row even when a destination is already set.
     */
    private var finishListener: (() -> Unit)? = null

    /**
     * The caller's object. Picks and clears write origin and destination straight into it, so the
     * caller sees them without any return value.
     */
    private var flightInfo: FlightInfo? = null

    /**
     * Leaves search mode and returns to the idle layout. The adapter goes back to the full list,
     * filter(null) cancels a search not yet started and empties the results, both clear buttons
     * hide, and the recent list and divider reappear. Reached from either watcher when its field
     * becomes empty and from both clear buttons.
     */
    private fun showHeaderList() {
        citiesAdapter.setSearching(false)
        citiesAdapter.filter(null)
        originClearButton.visibility = View.INVISIBLE
        destinationClearButton.visibility = View.INVISIBLE
        // The transition must begin before the visibility changes so that they animate instead of
        // jumping.
        TransitionManager.beginDelayedTransition(this)
        headerRecycler.visibility = View.VISIBLE
        dividerView.visibility = View.VISIBLE
    }

    /**
     * Uses GONE, so ConstraintLayout collapses the row's space and the views constrained below it
     * move up.
     */
    private fun hideDestinationRow() {
        TransitionManager.beginDelayedTransition(this)
        destinationRow.visibility = View.GONE
    }

    private fun hideOriginRow() {
        TransitionManager.beginDelayedTransition(this)
        originRow.visibility = View.GONE
    }

    private fun showDestinationRow() {
        TransitionManager.beginDelayedTransition(this)
        destinationRow.visibility = View.VISIBLE
    }

    /**
     * Handles a tap on a recent airport, mirroring the results click handler in initListeners. For
     * origin, it stores the airport and finishes at once when a destination exists and a listener
     * is set. Otherwise it shows the name in the origin field, reveals the destination row and
     * switches to destination. For destination, it stores the airport and finishes, and unlike the
     * results handler it leaves the destination field text unchanged.
     */
    private fun selectHeaderItem(position: Int) {
        when {
            isOriginSelection -> {
                isOriginSelection = false
                flightInfo?.origin = headerAdapter.getHeaderItem(position).airport
                val listener = finishListener

                // Example: when the trip already has a destination, picking an origin here ends
                // the screen on this tap and skips the destination step.
                if (flightInfo?.destination != null && listener != null) {
                    listener.invoke()
                    return
                }

                // Detach, write, reattach: without this, the region text would trigger the origin
                // watcher and start a search that hides the recent list.
                originEditText.removeTextChangedListener(originWatcher)
                originEditText.setText(flightInfo?.origin?.region ?: "")
                originClearButton.visibility = View.VISIBLE
                originEditText.addTextChangedListener(originWatcher)
                showDestinationRow()
                destinationEditText.requestFocus()
                isDestinationSelection = true
            }
            isDestinationSelection -> {
                isDestinationSelection = false
                flightInfo?.destination = headerAdapter.getHeaderItem(position).airport
                finishListener?.invoke()
            }
        }
    }

    /**
     * Builds the whole tree in code. It creates the views, adds them, wires the constraints, and
     * attaches listeners last through initListeners.
     */
    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The constraint sets below connect children to this id, so the parent needs a real id as
        // well as each child.
        id = View.generateViewId()
        setBackgroundColor(resolveColor(2131099886))

        citiesAdapter = CitiesAdapter(context)
        headerAdapter = HeaderAdapter(context)

        originRow = LinearLayout(context).apply {
            id = View.generateViewId()
            applyBackgroundColor(context.getColorCompat(2131099847))
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }

        destinationRow = LinearLayout(context).apply {
            id = View.generateViewId()
            applyBackgroundColor(context.getColorCompat(2131099847))
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }

        backButton = ImageView(context).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER
            setImageDrawable(context.getDrawableCompat(R.drawable.ic_arrow_up))
            setColorFilter(context.getColorCompat(R.color.color_text))
            setPaddingInDp(8, 8, 8, 8)
            setRippleBackground()
        }

        // Clear buttons start INVISIBLE, which keeps their slot in the row so the text does not
        // shift when they appear.
        originClearButton = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER
            setImageDrawable(context.getDrawableCompat(R.drawable.ic_close))
            setColorFilter(context.getColorCompat(R.color.color_text))
            setPaddingInDp(8, 8, 8, 8)
            setRippleBackground()
            visibility = View.INVISIBLE
        }

        destinationClearButton = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER
            setImageDrawable(context.getDrawableCompat(R.drawable.ic_close))
            setColorFilter(context.getColorCompat(R.color.color_text))
            setPaddingInDp(8, 8, 8, 8)
            setRippleBackground()
            visibility = View.INVISIBLE
        }

        originEditText = EditText(context).apply {
            background = null
            setCursorColor(resolveColor(R.color.color_accent))
            typeface = FontUtils.getMediumFont(context)
            hint = context.getString(R.string.text_origin)
            tintColor(context.getColorCompat(R.color.color_accent))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTextColor(context.getColorCompat(R.color.color_text_secondary))
        }
        destinationEditText = EditText(context).apply {
            background = null
            setCursorColor(resolveColor(R.color.color_accent))
            this.typeface = FontUtils.getMediumFont(context)
            hint = context.getString(R.string.text_destination)
            tintColor(context.getColorCompat(R.color.color_accent))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTextColor(context.getColorCompat(R.color.color_text_secondary))
        }

        // The clear button goes on the left, then the field takes the rest of the width through
        // weight 1 with zero width.
        originRow.addView(originClearButton, linearParams(32, 32).apply {
            leftMargin = 8.dpToPxCeilInt()
        })
        originRow.addView(originEditText, linearParams(
            0, MATCH_PARENT
        ).apply {
            weight = 1f
            // The back button sits at the parent's top right, 8 dp in and 32 dp wide, covering
            // 8–40 dp from the right edge over the origin row. The 56 dp right margin keeps the
            // text out from under it.
            rightMargin = 56.dpToPxCeilInt()
            leftMargin = 16.dpToPxCeilInt()
        })


        destinationRow.addView(destinationClearButton, linearParams(32, 32).apply {
            leftMargin = 8.dpToPxCeilInt()
        })
        destinationRow.addView(destinationEditText, linearParams(
            0, MATCH_PARENT
        ).apply {
            weight = 1f
            rightMargin = 56.dpToPxCeilInt()
            leftMargin = 16.dpToPxCeilInt()
        })

        // Recent-airports list. It wraps its content, so it grows to at most three rows.
        headerRecycler = RecyclerView(context).apply {
            id = View.generateViewId()
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = headerAdapter
        }

        dividerView = DividerView(context).apply {
            id = View.generateViewId()
        }

        // Results list. It is sized 0 by 0 below so its constraints stretch it from the recent
        // list down to the bottom.
        resultsRecycler = RecyclerView(context).apply {
            id = View.generateViewId()
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = citiesAdapter
        }

        val dividerLine = context.createDividerView()
        // Needs an id before the constraint sets clone the layout, because ConstraintSet addresses
        // views by id.
        dividerLine.id = ViewGroup.generateViewId()

        // A width of 0 means match constraints, so each row spans left to right once connected
        // below. Each row is one action-bar height tall.
        addView(originRow, ConstraintLayout.LayoutParams(0, context.getActionBarHeight()))
        addView(destinationRow, ConstraintLayout.LayoutParams(0, context.getActionBarHeight()))
        addView(backButton, ConstraintLayout.LayoutParams(32.dpToPxCeilInt(), 32.dpToPxCeilInt()))
        addView(headerRecycler, ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT))
        addView(dividerView, ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT))
        addView(resultsRecycler, ConstraintLayout.LayoutParams(0, 0))
        addView(dividerLine, ConstraintLayout.LayoutParams(0, context.getDividerHeight()))

        // Each set clones the constraints already applied, adds its own and applies them, so the
        // seven sets build up the layout in sequence.
        val set = ConstraintSet()
        set.clone(this)
        set.connect(backButton.id, ConstraintSet.RIGHT, id, ConstraintSet.RIGHT, 8.dpToPxCeilInt())
        set.connect(backButton.id, ConstraintSet.TOP, id, ConstraintSet.TOP, 8.dpToPxCeilInt())
        set.applyTo(this)

        val set2 = ConstraintSet()
        set2.clone(this)
        set2.connect(originRow.id, ConstraintSet.LEFT, id, ConstraintSet.LEFT, 0)
        set2.connect(originRow.id, ConstraintSet.RIGHT, id, ConstraintSet.RIGHT, 0)
        set2.connect(originRow.id, ConstraintSet.TOP, id, ConstraintSet.TOP, 0)
        set2.applyTo(this)

        val set3= ConstraintSet()
        set3.clone(this)
        set3.connect(destinationRow.id, ConstraintSet.LEFT, id, ConstraintSet.LEFT, 0)
        set3.connect(destinationRow.id, ConstraintSet.RIGHT, id, ConstraintSet.RIGHT, 0)
        // Stacked under the origin row. When the origin row is GONE it collapses at the parent's
        // top, which is how destination-only mode puts this row first.
        set3.connect(destinationRow.id, ConstraintSet.TOP, originRow.id, ConstraintSet.BOTTOM, 0)
        set3.applyTo(this)

        val set4 = ConstraintSet()
        set4.clone(this)
        set4.connect(headerRecycler.id, ConstraintSet.LEFT, id, ConstraintSet.LEFT, 0)
        set4.connect(headerRecycler.id, ConstraintSet.RIGHT, id, ConstraintSet.RIGHT, 0)
        set4.connect(headerRecycler.id, ConstraintSet.TOP, destinationRow.id, ConstraintSet.BOTTOM, 0)
        set4.applyTo(this)

        val set5 = ConstraintSet()
        set5.clone(this)
        set5.connect(dividerView.id, ConstraintSet.LEFT, id, ConstraintSet.LEFT, 0)
        set5.connect(dividerView.id, ConstraintSet.RIGHT, id, ConstraintSet.RIGHT, 0)
        set5.connect(dividerView.id, ConstraintSet.TOP, headerRecycler.id, ConstraintSet.BOTTOM, 0)
        set5.applyTo(this)

        val set6 = ConstraintSet()
        set6.clone(this)
        set6.connect(resultsRecycler.id, ConstraintSet.LEFT, id, ConstraintSet.LEFT, 0)
        set6.connect(resultsRecycler.id, ConstraintSet.RIGHT, id, ConstraintSet.RIGHT, 0)
        // With the recent list GONE during a search, the results start right below the destination
        // row and fill to the bottom.
        set6.connect(resultsRecycler.id, ConstraintSet.TOP, headerRecycler.id, ConstraintSet.BOTTOM, 0)
        set6.connect(resultsRecycler.id, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM, 0)
        set6.applyTo(this)

        val set7 = ConstraintSet()
        set7.clone(this)
        set7.connect(dividerLine.id, ConstraintSet.LEFT, id, ConstraintSet.LEFT, 0)
        set7.connect(dividerLine.id, ConstraintSet.RIGHT, id, ConstraintSet.RIGHT, 0)
        // A thin line directly under the destination row, with no margin.
        set7.connect(dividerLine.id, ConstraintSet.TOP, destinationRow.id, ConstraintSet.BOTTOM)
        set7.applyTo(this)

        // Drives search for the origin field. Any non-empty text enters search mode, filters by
        // the whole field text, shows the clear button and hides the recent list; emptying the
        // field goes back through showHeaderList. Example: typing "pa" quickly filters for "p"
        // then "pa", and the 200 ms delay in filter lets only "pa" run. Deleting both letters
        // restores the recent list.
        originWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (originEditText.length() != 0) {
                    hasSearchText = true
                    isSearchActive = true
                    citiesAdapter.setSearching(true)
                    citiesAdapter.filter(originEditText.text.toString())
                    originClearButton.visibility = View.VISIBLE
                    TransitionManager.beginDelayedTransition(this@CitiesListView)
                    headerRecycler.visibility = View.GONE
                    dividerView.visibility = View.GONE
                } else {
                    showHeaderList()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        }
        // Same as the origin watcher, but filters by the destination field and shows its own clear
        // button.
        destinationWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (destinationEditText.length() != 0) {
                    hasSearchText = true
                    isSearchActive = true
                    citiesAdapter.setSearching(true)
                    citiesAdapter.filter(destinationEditText.text.toString())
                    destinationClearButton.visibility = View.VISIBLE
                    TransitionManager.beginDelayedTransition(this@CitiesListView)
                    headerRecycler.visibility = View.GONE
                    dividerView.visibility = View.GONE
                } else {
                    showHeaderList()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        }

        // Must run after both watchers are assigned, since it attaches them and the clear buttons
        // use them.
        initListeners()
    }

    /**
     * Wires clicks and sets the opening layout. It runs from init, before setFlightInfo can be
     * called, so flightInfo is null in the checks here. setFlightInfo later writes the destination
     * text and shows the row again.
     */
    private fun initListeners(){
        logInfo("CITIES: ${isOriginSelection} , ${isDestinationSelection} , ${isOriginClick} , ${isDestinationClick}")
        // position indexes whichever list is shown, because getCity reads the search results in
        // search mode and the full list otherwise.
        resultsRecycler.setOnItemClickListener { _, position ->
            when {
                isOriginSelection -> {
                    isOriginSelection = false
                    flightInfo?.origin = citiesAdapter.getCity(position).airport
                    val listener = finishListener
                    if(flightInfo?.destination != null && listener != null){
                        listener.invoke()
                        return@setOnItemClickListener
                    }
                    originEditText.removeTextChangedListener(originWatcher)
                    originEditText.setText(flightInfo?.origin?.region ?: "")
                    originClearButton.visibility = View.VISIBLE
                    originEditText.addTextChangedListener(originWatcher)
                    showDestinationRow()
                    destinationEditText.requestFocus()
                    isDestinationSelection = true
                }
                // Unlike the recent-list path, this branch also writes the chosen region into the
                // destination field, detached from its watcher, before finishing.
                isDestinationSelection -> {
                    isDestinationSelection = false
                    flightInfo?.destination = citiesAdapter.getCity(position).airport
                    destinationEditText.removeTextChangedListener(destinationWatcher)
                    destinationEditText.setText(flightInfo?.destination?.region ?: "")
                    destinationClearButton.visibility = View.VISIBLE
                    destinationEditText.addTextChangedListener(destinationWatcher)
                    finishListener?.invoke()
                }
            }
        }

        // Restarts from the origin. It quietly clears the text and the stored origin, switches to
        // origin selection, and returns to the recent list. If no destination is stored yet, the
        // destination row is hidden and emptied too.
        originClearButton.setOnClickListener {
            originEditText.removeTextChangedListener(originWatcher)
            originEditText.setText(null)
            originEditText.addTextChangedListener(originWatcher)
            flightInfo?.origin = null
            isOriginSelection = true
            isDestinationSelection = false
            originEditText.requestFocus()
            if (flightInfo?.destination == null) {
                hideDestinationRow()
                destinationEditText.setText(null)
            }
            showHeaderList()
        }

        // Clears only the destination and switches to destination selection; the origin text and
        // stored origin stay.
        destinationClearButton.setOnClickListener {
            destinationEditText.removeTextChangedListener(destinationWatcher)
            destinationEditText.setText(null)
            destinationEditText.addTextChangedListener(destinationWatcher)
            flightInfo?.destination = null
            isOriginSelection = false
            isDestinationSelection = true
            destinationEditText.requestFocus()
            showHeaderList()
        }

        // Destination-only mode: the origin row is removed, so the destination row moves to the
        // top.
        if (isDestinationSelection) {
            hideOriginRow()
            destinationEditText.requestFocus()
            if (flightInfo?.destination != null) {
                destinationEditText.setText(flightInfo?.destination?.region)
            }
        }

        // Origin mode: with no destination known, the destination row stays hidden until an origin
        // is picked.
        if (isOriginSelection) {
            originEditText.requestFocus()
            if (flightInfo?.destination != null) {
                destinationEditText.setText(flightInfo?.destination?.region)
            }else{
                hideDestinationRow()
            }
        }

        // Attached last, so the setText calls above do not start a search.
        originEditText.addTextChangedListener(originWatcher)
        destinationEditText.addTextChangedListener(destinationWatcher)
    }

    /**
     * Replaces the full list through the adapter, which also refreshes the rows.
     */
    fun setDataSet(data: ArrayList<CitiesListActivity.CityItem>) {
        citiesAdapter.replaceAll(data)
    }

    fun setFinishListener(callback: () -> Unit) {
        finishListener = callback
    }

    /**
     * Keeps the caller's object for later writes. When a destination already exists and a pick is
     * pending, its name goes into the destination field with the watcher detached. In origin mode,
     * the row hidden by initListeners is shown again.
     */
    fun setFlightInfo(info: FlightInfo) {
        this.flightInfo = info
        if (info.destination != null && (isOriginSelection || isDestinationSelection)) {
            destinationEditText.removeTextChangedListener(destinationWatcher)
            destinationEditText.setText(info.destination?.region)
            destinationEditText.addTextChangedListener(destinationWatcher)
            if (isOriginSelection) destinationRow.visibility = View.VISIBLE
        }
    }

    /**
     * Rebuilds the recent list from scratch, turning each Airport into a HeaderItem of the
     * selected-item type; HeaderAdapter shows the first three. An empty list leaves the recent
     * area with no rows.
     */
    fun setLastSelectedItems(lastSelectedItems: ArrayList<Airport>) {
        headerItems.clear()
        headerItems += lastSelectedItems.map {
            HeaderItem().also { h ->
                h.type = HeaderItem.TYPE_HEADER_SELECTED_ITEM
                h.airport = it
            }
        }
        headerAdapter.notifyDataSetChanged()
    }

    /**
     * Only registers the click; what back does is left to the caller's callback.
     */
    fun setOnBackButtonClickListener(callback: () -> Unit) {
        backButton.setOnClickListener {
            callback()
        }
    }

    /**
     * One row of the recent list. Its type is returned as the view type, and only
     * TYPE_HEADER_SELECTED_ITEM rows are bound and clickable.
     */
    class HeaderItem {
        var type: Int = 0
        var airport: Airport? = null

        companion object {
            const val TYPE_HEADER_SELECTED_ITEM = 3
        }
    }

    /**
     * Inner, so it can read headerItems and call selectHeaderItem of the enclosing view.
     */
    inner class HeaderAdapter(private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Every view type gets the same full-width SelectedCityItemView row.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder = HeaderViewHolder(
            SelectedCityItemView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
        )

        /**
         * The title is the region and the subtitle the airport name, both empty when airport is
         * null. Each row gets the watch icon tinted with the accent color.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (getItemViewType(position)) {
                HeaderItem.TYPE_HEADER_SELECTED_ITEM -> {
                    val itemView = holder.itemView as SelectedCityItemView
                    val title = getHeaderItem(position).airport?.region ?: ""
                    val desc = getHeaderItem(position).airport?.name ?: ""
                    itemView.setValues(
                        title,
                        desc,
                        R.drawable.ic_watch,
                        R.color.color_accent
                    )
                }
            }
        }

        override fun getItemCount(): Int {
            // Caps the list at three rows: 5 items show 3, 2 items show 2, and 0 shows none.
            return if (headerItems.size < 3) headerItems.size else 3
        }

        /**
         * Returns the item's own type, so rows of any other type are created but never bound.
         */
        override fun getItemViewType(position: Int): Int = headerItems[position].type

        fun getHeaderItem(position: Int) = headerItems[position]

        inner class HeaderViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            init {
                // The click reads the row's current adapter position and hands it to
                // selectHeaderItem, which reads the same headerItems entry.
                itemView.setOnClickListener {
                    val position = adapterPosition
                    when (headerItems[position].type) {
                        HeaderItem.TYPE_HEADER_SELECTED_ITEM -> {
                            selectHeaderItem(position)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows either the full list or the search results. isSearching picks which list backs the
     * count, view types, binding and getCity, so every position must be read against that same
     * list.
     */
    inner class CitiesAdapter(private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var isSearching = false
        /**
         * Timer of the latest search not yet run; filter cancels it before scheduling a new one.
         */
        private var searchTimer: Timer? = null
        private var searchResults = arrayListOf<CitiesListActivity.CityItem>()

        /**
         * Region names matched by the last search, kept alongside searchResults.
         */
        private var searchNames = arrayListOf<CharSequence>()

        /**
         * Returns early on an unchanged value, so repeated calls from the watchers do not rebind
         * every row.
         */
        fun setSearching(isSearching: Boolean) {
            if (this.isSearching == isSearching) return
            this.isSearching = isSearching
            notifyDataSetChanged()
        }

        /**
         * The position must come from the list currently shown; the mode decides which list it
         * indexes.
         */
        fun getCity(position: Int) = if (isSearching) searchResults[position] else allCities[position]

        /**
         * Writes the outer allCities. A search already scheduled keeps its own copy and does not
         * see this change.
         */
        fun replaceAll(cities: ArrayList<CitiesListActivity.CityItem>) {
            allCities.clear()
            allCities += cities
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Only view type 4 gets a city row. Any other type gets a blank View, which
            // onBindViewHolder leaves alone.
            val view: View? = when (viewType) {
                4 -> {
                    CitiesListItemView(context).apply {
                        layoutParams = RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT
                        )
                    }

                }
                else -> null
            }
            return CityViewHolder(view ?: View(context))
        }

        /**
         * The list chosen here must match getItemCount, or positions would index the wrong list.
         */
        override fun getItemViewType(position: Int): Int = (if (isSearching) searchResults else allCities)[position].viewType

        /**
         * A null query clears the results at once. A string schedules the search on a Timer thread
         * after 200 ms, and the matches come back through publishResults.
         */
        fun filter(query: String?) {
            try {
                // Cancelling drops a search that has not started. Typing "a", "ab", "abc" 100 ms
                // apart runs only the "abc" search, 200 ms after the last key.
                searchTimer?.cancel()
            } catch (e: Exception) {
            }

            if (query == null) {
                searchResults.clear()
                searchNames.clear()
                notifyDataSetChanged()
            } else {
                // The Timer thread iterates this copy, so replaceAll on the main thread cannot
                // change the list under it.
                val cities = ArrayList(allCities)
                // Delayed search; the task stops its own timer on its first run.
                val timer = Timer()
                searchTimer = timer
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        try {
                            timer.cancel()
                            if (searchTimer === timer) searchTimer = null
                        } catch (e: Exception) {
                        }
                        // Strips leading and trailing characters at or below space and lowercases,
                        // so "  PAR " becomes "par". An all-space query publishes an empty list.
                        val q = query.trim { it <= ' ' }.lowercase()
                        if (q.isEmpty()) {
                            publishResults(arrayListOf(), arrayListOf())
                            return
                        }

                        // A city is kept when its lowercased region contains the query, which is a
                        // plain substring test: "ar" keeps a region "Paris". A city with no
                        // airport has an empty region and never matches.
                        val queries = arrayOf(q)
                        val results = arrayListOf<CitiesListActivity.CityItem>()
                        val names = arrayListOf<CharSequence>()
                        for (index in 0..cities.size - 1) {
                            val city = cities[index]
                            val name = city.airport?.region ?: ""
                            var hasAllQueries = false
                            for (i in queries.indices) {
                                val query = queries[i]
                                if (name.lowercase().contains(query)) {
                                    hasAllQueries = true
                                }
                                if (!hasAllQueries) break
                            }

                            if (hasAllQueries) {
                                // names and results stay index-aligned, so entry i of each belongs
                                // to the same city.
                                names.add(name)
                                results.add(city)
                            }

                        }

                        publishResults(results, names)

                    }
                }, 200, 300)

            }

        }

        /**
         * Runs on the Timer thread, so it only posts. The lists are swapped and the adapter
         * notified inside the posted block, on Base.handler()'s thread. If handler() returns null,
         * the results are dropped.
         */
        private fun publishResults(
            results: ArrayList<CitiesListActivity.CityItem>,
            names: ArrayList<CharSequence>
        ) {
            logInfo("SEARCHING : cities size = ${results.size} ")
            Base.handler()?.post {
                searchResults = results
                searchNames = names
                notifyDataSetChanged()
                logInfo("SEARCHING2 : searchResult size = ${searchResults.size} ")
            }
        }

        override fun getItemCount(): Int {
            return if (isSearching) searchResults.size else allCities.size
        }

        /**
         * Binds type 4 rows from the list matching the current mode. The safe cast returns early
         * for the blank View made for other types.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            logInfo("SEARCHING3 : position = $position , searching = $isSearching")
            when (getItemViewType(position)) {
                4 -> {
                    val itemView = holder.itemView as? CitiesListItemView ?: return
                    val city = if (isSearching) searchResults[position] else allCities[position]
                    val title = city.airport?.region ?: ""
                    val desc = city.airport?.name ?: ""
                    itemView.setValues(title, desc)
                }
            }
        }

        /**
         * Plain holder; clicks are handled on the RecyclerView through setOnItemClickListener.
         */
        inner class CityViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView)

    }

    /**
     * A city row: title over subtitle in a vertical stack, with a ripple background and a fixed
     * height.
     */
    class CitiesListItemView(context: Context) : LinearLayout(context) {
        private val titleView: HSTextView
        private val subtitleView: HSTextView

        init {
            setRippleBackground()
            isClickable = true
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_VERTICAL

            titleView = HSTextView(context, 2131296263, 15f, 2131099790)
            subtitleView = HSTextView(context, 2131296264, 14f, R.color.color_text_hint)

            addView(titleView, linearParams(MATCH_PARENT, WRAP_CONTENT).apply {
                rightMargin = 24.dpToPxCeilInt()
                leftMargin = 8.dpToPxCeilInt()
                bottomMargin = 2.dpToPxCeilInt()
            })
            addView(subtitleView, linearParams(MATCH_PARENT, WRAP_CONTENT).apply {
                rightMargin = 24.dpToPxCeilInt()
                topMargin = 2.dpToPxCeilInt()
                leftMargin = 8.dpToPxCeilInt()
            })
        }

        /**
         * Ignores the parent's height spec and forces exactly 64 dp, rounded up to whole pixels;
         * at density 2.0 that is 128 px.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(64.dpToPxCeilInt(), MeasureSpec.EXACTLY)
            )
        }

        fun setValues(title: String, subtitle: String) {
            titleView.text = title
            subtitleView.text = subtitle
        }
    }

    /**
     * A recent-airport row. It has title and subtitle text, a delete button on the left that
     * starts invisible, and an icon drawn directly on the canvas at the top right rather than as a
     * child view.
     */
    class SelectedCityItemView(context: Context) : FrameLayout(context) {

        private val titleView: HSTextView
        private val subtitleView: HSTextView
        private val deleteButton: ImageView

        private var iconDrawable: Drawable? = null

        private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = context.getColorCompat(R.color.color_divider)
            strokeWidth = 1.pxFromIntAsFloat()
        }

        init {
            // FrameLayout skips onDraw by default; without this call the icon would never be
            // drawn.
            setWillNotDraw(false)
            setRippleBackground()

            titleView = HSTextView(context, 2131296263, 15f, 2131099790)
            subtitleView = HSTextView(context, 2131296264, 14f, R.color.color_text_hint)


            val titleContainer = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_VERTICAL
                addView(titleView, linearParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    rightMargin = 60.dpToPxCeilInt()
                    leftMargin = 8.dpToPxCeilInt()
                    bottomMargin = 2.dpToPxCeilInt()
                })
                addView(subtitleView, linearParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    rightMargin = 60.dpToPxCeilInt()
                    topMargin = 2.dpToPxCeilInt()
                    leftMargin = 8.dpToPxCeilInt()
                })
            }
            addView(titleContainer, frameParams(MATCH_PARENT, MATCH_PARENT))

            deleteButton = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER
                setImageDrawable(context.getDrawableCompat(R.drawable.ic_delete))
                setRippleBackground()
                setColorFilter(context.getColorCompat(R.color.color_error))
                visibility = View.INVISIBLE
            }

            addView(deleteButton, frameParamsGravity(32, 32, Gravity.LEFT or Gravity.CENTER_VERTICAL).apply {
                leftMargin = 16.dpToPxCeilInt()
            })
        }

        /**
         * Draws the icon before super.onDraw. Children are drawn afterwards, so the text lands on
         * top where they overlap.
         */
        override fun onDraw(canvas: Canvas?) {
            canvas?.let {
                iconDrawable?.draw(canvas)
            }
            super.onDraw(canvas)
        }

        /**
         * Same fixed 64 dp height as CitiesListItemView.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(64.dpToPxCeilInt(), MeasureSpec.EXACTLY)
            )
        }

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)
            // A 24 dp square 12 dp in from the right and 12 dp down. On a 360 dp row it spans x
            // 324–348 dp and y 12–36 dp. Bounds are set on a size change and when the icon is
            // replaced.
            iconDrawable?.setBounds(
                w - 36.dpToPxCeilInt(),
                12.dpToPxCeilInt(),
                w - 12.dpToPxCeilInt(),
                36.dpToPxCeilInt()
            )
        }

        /**
         * Sets the text. When iconRes is non-zero, it loads that icon, tints it with
         * tintColorResId (or a default color when that is 0), positions it and redraws. An iconRes
         * of 0 keeps whatever icon was set before.
         */
        fun setValues(
            title: String,
            subtitle: String,
            @DrawableRes iconRes: Int = 0,
            @ColorRes tintColorResId: Int = 0
        ) {
            titleView.text = title
            subtitleView.text = subtitle

            if (iconRes != 0) {
                val context = context
                iconDrawable = context.getDrawableCompat(iconRes)
                iconDrawable?.setColorFilter(
                    context.getColorCompat(
                        if (tintColorResId == 0) 2131099865 else tintColorResId
                    ), PorterDuff.Mode.SRC_ATOP
                )
                // Before the first layout, width is 0, so the left edge lands at -36 dp, off the
                // row; onSizeChanged moves it once the real width is known.
                iconDrawable?.setBounds(
                    width - 36.dpToPxCeilInt(),
                    12.dpToPxCeilInt(),
                    width - 12.dpToPxCeilInt(),
                    36.dpToPxCeilInt()
                )
                invalidate()
            }
        }

        /**
         * Replaces any earlier delete listener. The button stays invisible until
         * setVisibleDelete(true).
         */
        fun setDeleteListener(callback: () -> Unit) {
            deleteButton.setOnClickListener {
                callback()
            }
        }

        /**
         * Hiding uses GONE, while the button starts out INVISIBLE; invalidate asks for a redraw
         * either way.
         */
        fun setVisibleDelete(visible: Boolean) {
            if (visible) deleteButton.visibility = View.VISIBLE else deleteButton.visibility =
                View.GONE
            invalidate()
        }
    }
}
