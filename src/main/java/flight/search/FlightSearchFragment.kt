/*
 * Builds a flight search form entirely in code and keeps every choice in a FlightInfo read from
 * the fragment arguments. The form covers one-way or round trip, origin and destination cities,
 * departure and return dates, and adult, child and infant counts. buildUnit creates the views and
 * stores them in lateinit fields; initViews then fills them from the FlightInfo and wires their
 * listeners. City fields start the city list screen, whose result onActivityResult writes back;
 * date fields open a date picker dialog that reports to onDateSet. The stopped flag makes focus
 * changes inert until the submit button has taken focus, and onSubmitClicked checks the form,
 * copies the picked dates into the FlightInfo and asks the presenter to search.
 */
package flight.search

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.fragment.BaseFragment
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import calendar.CalendarDate
import datelistener.DatePickerListener
import datepicker.DatePickerDialog
import app.model.search.Airport
import app.model.search.FlightInfo
import app.model.search.Passenger
import app.util.IntentUtils
import ir.mimelin.android.R
import app.ui.inquiry.LayoutParamsHelper
import app.util.getStringRes
import app.util.resolveColor
import app.util.setPaddingInDp
import ir.mimelin.android.helper.PassengerType
import ir.mimelin.android.helper.TripType
import ir.mimelin.android.ui.evrato.flight.FlightActivity
import ir.mimelin.android.ui.evrato.flight.cities.select_city.CitiesListActivity
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import ir.mimelin.android.utils.pxFromIntAsFloat
import ir.mimelin.android.utils.setDrawableTint
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.HSButton
import ir.mimelin.android.widget.HSTextView
import ir.mimelin.android.widget.PassengerCountView
import ir.mimelin.android.widget.TripTypeView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlin.Pair
import java.util.Calendar
import java.util.Locale

/**
 * A Hilt entry point, so the presenter field is injected before it is used. The fragment also
 * serves as the DatePickerListener for the dialogs it builds, receiving each pick through
 * onDateSet.
 */
@AndroidEntryPoint
class FlightSearchFragment : Hilt_FlightSearchFragment(), DatePickerListener {

    /**
     * Every view field is lateinit and assigned only in buildUnit, so any code that reads one must
     * run after onCreateView, or it throws.
     */
    private lateinit var rootLayout: ConstraintLayout
    private lateinit var scrollView: ScrollView
    private lateinit var scrollContainer: LinearLayout
    private lateinit var tripTypeView: TripTypeView
    /**
     * Stacks the origin and destination fields in a vertical layout, with the swap button laid
     * over that stack at its left edge.
     */
    private lateinit var swapLayout: FrameLayout
    private lateinit var swapButton: FloatingActionButton
    private lateinit var originInput: CustomEditText
    private lateinit var destinationInput: CustomEditText
    private lateinit var departureDateInput: CustomEditText
    /**
     * Shown only for round trips; updateReturnDateVisibility hides it, together with its
     * container, for one-way trips.
     */
    private lateinit var returnDateInput: CustomEditText
    private lateinit var originContainer: FrameLayout
    private lateinit var destinationContainer: FrameLayout
    private lateinit var passengersTitle: HSTextView
    private lateinit var departureDateContainer: FrameLayout
    private lateinit var returnDateContainer: FrameLayout
    private lateinit var adultCounter: PassengerCountView
    private lateinit var childCounter: PassengerCountView
    private lateinit var infantCounter: PassengerCountView
    private lateinit var submitButton: HSButton
    
    /**
     * The form's model. If the argument is missing or is not a FlightInfo, this stays null; every
     * ?. write on it then does nothing, so choices still appear in the views but are not stored.
     */
    private var searchInfo: FlightInfo? = null
    /**
     * Used only to choose the rotation target of the swap button, 180 or 0 degrees. The swap of
     * origin and destination in the model does not depend on it.
     */
    private var swapped = false
    /**
     * Attached to this fragment in onViewCreated and detached in onDestroyView.
     */
    @Inject
    lateinit var presenter: FlightSearchPresenter<Any>
    // Focus events on the inputs are ignored until the submit button has taken focus
    private var stopped = true
    /**
     * Both city fields use this one code, so onActivityResult cannot tell which field started the
     * screen. It applies whichever of origin and destination the result carries.
     */
    private val cityRequestCode = 1020
    /**
     * These hold the last picked dates as calendar fields. onDateSet fills them and
     * onSubmitClicked copies them into the FlightInfo; until a date is picked they keep whatever
     * CalendarDate starts with.
     */
    private val departureDate = PickedDate()
    private val returnDate = PickedDate()

    companion object {
        // Stores the FlightInfo as a Serializable under the key "info", which onCreate reads back
        // with the same key.
        fun newInstance(info: FlightInfo): FlightSearchFragment {
            val fragment = FlightSearchFragment()
            val bundle = Bundle()
            bundle.putSerializable("info", info)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast turns a missing or wrongly typed argument into null instead of throwing.
        searchInfo = arguments?.getSerializable("info") as? FlightInfo
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Nothing is inflated: the inflater is used only for its context, and buildUnit returns
        // the root it creates.
        return buildUnit(inflater.context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The presenter is attached before super.onViewCreated runs, so it is already attached
        // during the base class's handling of the view.
        presenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
        // Posting waits until the view is attached. Focus goes to the submit button and stopped is
        // cleared, so focus that reached an input while the view was being built opens no picker.
        view.post {
            focusSubmitButton()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs two seconds after every resume, provided the view still exists. onStop set stopped,
        // so during that delay, for example on coming back from the city list or after the screen
        // was hidden, focus landing on an input opens no new screen or dialog.
        view?.postDelayed({
            focusSubmitButtonOnResume()
        }, 2000)
    }

    override fun onStop() {
        // Set before super.onStop, so focus changes while the fragment is hidden or coming back
        // are ignored until focus returns to the submit button.
        stopped = true
        super.onStop()
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    /**
     * Focus moves to the button before stopped is cleared, so any focus change this causes on an
     * input is still ignored.
     */
    private fun focusSubmitButton() {
        submitButton.requestFocus()
        stopped = false
    }

    /**
     * Does the same work as focusSubmitButton, reached from the delayed post in onResume.
     */
    private fun focusSubmitButtonOnResume() {
        submitButton.requestFocus()
        stopped = false
    }

    /**
     * Syncs the trip type, passenger counters and return field with the model, then sets up the
     * click handling for the trip type, the counters, the submit button and the swap button. Every
     * counter handler edits the model list first and then redraws the count from that list's size,
     * so the counter always shows what the model holds.
     */
    override fun initViews(view: View) {
        val firstAdult = Passenger()
        firstAdult.setType(PassengerType.ADULT.value)
        // An empty adult list gets one adult, so a search never starts with zero adults. A null
        // list, or a null searchInfo, is left as it is.
        if (searchInfo?.adultPassengers?.isEmpty() == true) {
            searchInfo?.adultPassengers?.add(firstAdult)
        }
        
        // With no trip type in the model, the form starts as one way.
        tripTypeView.setState(searchInfo?.tripType ?: TripType.ONE_WAY, false)
        
        adultCounter.setValues(
            getString(R.string.adult_passenger),
            getString(R.string.greater_than_12_years),
            R.drawable.ic_adult
        )
        
        childCounter.setValues(
            getString(R.string.child_passenger),
            getString(R.string.between_2_and_12_years),
            R.drawable.ic_child
        )
        
        infantCounter.setValues(
            getString(R.string.infant_passenger),
            getString(R.string.between_10_days_and_2_years),
            R.drawable.ic_baby
        )

        // Adults alone get a second argument of 1, matching the rule in onDecrease below that
        // keeps at least one adult.
        adultCounter.setCount(searchInfo?.adultPassengers?.size ?: 0, 1)
        childCounter.setCount(searchInfo?.childPassengers?.size ?: 0)
        infantCounter.setCount(searchInfo?.infantPassengers?.size ?: 0)

        // Called once so the return field matches the starting trip type. Both of its branches
        // also clear the model's return date, so a return date passed in with the info is dropped
        // and must be picked again.
        updateReturnDateVisibility()
        
        tripTypeView.setOnClickListener {
            onTripTypeClicked(it)
        }

        adultCounter.onButtonClickListener = object : PassengerCountView.OnButtonClickListener {
            override fun onDecrease() {
                // Going below one adult shows a message instead. With a null list the check fails,
                // removeAt is skipped through ?., and the counter is redrawn as 0.
                if (searchInfo?.adultPassengers?.size == 1) {
                    showMessageRes(R.string.minimum_one_adult_allowed)
                    return
                }
                // Always removes the first entry of the list.
                searchInfo?.adultPassengers?.removeAt(0)
                adultCounter.setCount(searchInfo?.adultPassengers?.size ?: 0, 1)
            }

            override fun onIncrease() {
                val passenger = Passenger()
                passenger.setType(PassengerType.ADULT.value)
                searchInfo?.adultPassengers?.add(passenger)
                adultCounter.setCount(searchInfo?.adultPassengers?.size ?: 0, 1)
            }
        }

        childCounter.onButtonClickListener = object : PassengerCountView.OnButtonClickListener {
            override fun onDecrease() {
                // Zero children is the lowest count. The check keeps removeAt(0) from throwing
                // IndexOutOfBoundsException on an empty list.
                if (searchInfo?.childPassengers?.size == 0) {
                    return
                }
                searchInfo?.childPassengers?.removeAt(0)
                childCounter.setCount(searchInfo?.childPassengers?.size ?: 0)
            }

            // This listener checks no upper limit; each tap appends one more child.
            override fun onIncrease() {
                val passenger = Passenger()
                passenger.setType(PassengerType.CHILD.value)
                searchInfo?.childPassengers?.add(passenger)
                childCounter.setCount(searchInfo?.childPassengers?.size ?: 0)
            }
        }

        infantCounter.onButtonClickListener = object : PassengerCountView.OnButtonClickListener {
            override fun onDecrease() {
                // Same floor of zero as for children, guarding removeAt(0) on an empty list.
                if (searchInfo?.infantPassengers?.size == 0) {
                    return
                }
                searchInfo?.infantPassengers?.removeAt(0)
                infantCounter.setCount(searchInfo?.infantPassengers?.size ?: 0)
            }

            override fun onIncrease() {
                val passenger = Passenger()
                passenger.setType(PassengerType.INFANT.value)
                searchInfo?.infantPassengers?.add(passenger)
                infantCounter.setCount(searchInfo?.infantPassengers?.size ?: 0)
            }
        }

        submitButton.setOnClickListener {
            onSubmitClicked(it)
        }

        // While fading to 0.4 alpha, the destination field slides up by 48 and the origin field
        // slides down by 48, both converted by pxFromIntAsFloat; then both come back. The button
        // turns to 180 degrees on one tap and back to 0 on the next.
        swapButton.setOnClickListener { _ ->
            swapButton.animate()
                .rotation(if (swapped) 0f else 180f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(300)
                .start()

            // Flipped only after the rotation target is read: the first tap (swapped false) turns
            // to 180 and the second turns back to 0.
            swapped = !swapped

            destinationInput.animate()
                .setDuration(300)
                .alpha(0.4f)
                .translationY(pxFromIntAsFloat(-48))
                .withEndAction {
                    // The swap runs once, in the destination animation's end action, while both
                    // fields are faded. It exchanges whatever is set, nulls included, and a side
                    // left empty shows its placeholder text.
                    val origin = searchInfo?.origin
                    searchInfo?.origin = searchInfo?.destination
                    searchInfo?.destination = origin

                    originInput.setText(searchInfo?.origin?.region ?: getString(R.string.select_origin_city))
                    destinationInput.setText(searchInfo?.destination?.region ?: getString(R.string.select_destination_city))

                    destinationInput.animate()
                        .setDuration(300)
                        .alpha(1f)
                        .translationY(0f)
                        .start()
                }
                .start()

            // Runs alongside the destination animation. Its end action only brings the field back,
            // since the model and both texts were already swapped in the other end action.
            originInput.animate()
                .setDuration(300)
                .alpha(0.4f)
                .translationY(pxFromIntAsFloat(48))
                .withEndAction {
                    originInput.animate()
                        .setDuration(300)
                        .alpha(1f)
                        .translationY(0f)
                        .start()
                }
                .start()
        }

        // Recent searches are requested only after every listener has been set.
        presenter.loadRecentSearches()
    }

    /**
     * Checks the form in a fixed order and stops at the first gap with its own message: origin,
     * destination, departure date and, for a round trip only, return date. Only after all checks
     * pass does it store the dates and start the search.
     */
    private fun onSubmitClicked(view: View) {
        val info = searchInfo

        // info?.origin == null is also true when searchInfo is null. Past this check, smart
        // casting treats info as non-null for the rest of the method.
        if (info?.origin == null) {
            showMessageRes(R.string.departure_not_defined)
            return
        }

        if (info.destination == null) {
            showMessageRes(R.string.destination_not_defined)
            return
        }

        if (info.departureDate == null) {
            showMessageRes(R.string.departure_date_not_defined)
            return
        }

        if (info.tripType == TripType.ROUND_TRIP && info.returnDate == null) {
            showMessageRes(R.string.return_date_not_defined)
            return
        }

        // The model's date is rebuilt from the PickedDate fields rather than reusing the
        // FlightDate that onDateSet stored. For a date picked in the dialog, both carry the same
        // day, month and year.
        val departureFlightDate = FlightInfo.FlightDate()
        departureFlightDate.setDate(
            departureDate.day(),
            departureDate.month(),
            departureDate.year()
        )
        info.departureDate = departureFlightDate

        val returnFlightDate = FlightInfo.FlightDate()
        returnFlightDate.setDate(
            returnDate.day(),
            returnDate.month(),
            returnDate.year()
        )
        // A one-way search always sends a null return date, whatever returnDate holds.
        info.returnDate = if (info.tripType == TripType.ROUND_TRIP) returnFlightDate else null

        // Both values were checked for null above, so !! does not throw here. The outbound results
        // are then opened only if the host activity is a FlightActivity.
        presenter.searchFlights(info.origin!!, info.destination!!)

        (baseActivity as? FlightActivity)?.openOutboundResult()
    }

    /**
     * The view flips its own state and the model copies it, so the two stay equal. The return
     * field is then shown or hidden to match.
     */
    private fun onTripTypeClicked(view: View) {
        tripTypeView.toggleState()
        searchInfo?.tripType = tripTypeView.currentState
        updateReturnDateVisibility()
    }

    /**
     * Both branches clear the return date in the model and in the field, so every change of trip
     * type, in either direction, needs a new return date. A state that is neither ONE_WAY nor
     * ROUND_TRIP changes nothing. beginDelayedTransition animates the show or hide inside
     * scrollContainer.
     */
    private fun updateReturnDateVisibility() {
        if (tripTypeView.currentState == TripType.ONE_WAY) {
            TransitionManager.beginDelayedTransition(scrollContainer)
            returnDateInput.visibility = View.GONE
            returnDateContainer.visibility = View.GONE
            searchInfo?.returnDate = null
            returnDateInput.setText("")
        } else if (tripTypeView.currentState == TripType.ROUND_TRIP) {
            TransitionManager.beginDelayedTransition(scrollContainer)
            returnDateInput.visibility = View.VISIBLE
            returnDateContainer.visibility = View.VISIBLE
            returnDateInput.setText("")
            searchInfo?.returnDate = null
        }
    }

    /**
     * Handles only a successful result under cityRequestCode. Either airport may be missing from
     * it, and only those present are written to the model and their fields.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == cityRequestCode && resultCode == Activity.RESULT_OK) {
            val origin = data?.getSerializableExtra("origin") as? Airport
            val destination = data?.getSerializableExtra("destination") as? Airport

            if (origin != null) {
                searchInfo?.origin = origin
                originInput.setText(origin.region)
            }

            if (destination != null) {
                searchInfo?.destination = destination
                destinationInput.setText(destination.region)
            }

            // When both cities arrive together, the departure date is set to today, taken as JDF's
            // iranian day, month and year. It goes through onDateSet as if picked in dialog 1, so
            // a return date earlier than today is also cleared.
            if (origin != null && destination != null) {
                val calendar = Calendar.getInstance()
                val jalaliDate = com.alirezaafkar.sundatepicker.components.JDF(calendar)
                onDateSet(1, null, jalaliDate.iranianDay, jalaliDate.iranianMonth, jalaliDate.iranianYear)
            }

            // Runs after both fields are written, so a result that makes both sides the same
            // airport shows the warning; the chosen values stay in place.
            validateCitySelection()
        }
    }

    /**
     * dialogId is the number given to setType: 1 for departure, 2 for return; any other id is
     * ignored. The Calendar argument is unused, and only day, month and year are kept, both in a
     * PickedDate and in a new FlightDate in the model.
     */
    override fun onDateSet(dialogId: Int, sundate: Calendar?, day: Int, month: Int, year: Int) {
        if (dialogId == 1) {
            departureDate.setDate(day, month, year)
            val flightDate = FlightInfo.FlightDate()
            flightDate.setDate(day, month, year)
            searchInfo?.departureDate = flightDate
            // Each date is packed as year*10000 + month*100 + day to compare them. In the same
            // year Y, a return of month 3, day 4 gives Y0304, which is below a departure of month
            // 3, day 9 at Y0309, so the return is cleared. An equal date is kept.
            if (searchInfo?.returnDate != null &&
                returnDate.year() * 10000 + returnDate.month() * 100 + returnDate.day() <
                year * 10000 + month * 100 + day
            ) {
                searchInfo?.returnDate = null
                returnDateInput.setText("")
            }
            departureDateInput.setText(departureDate.formatDate())
            departureDateInput.setState(1)
        } else if (dialogId == 2) {
            returnDate.setDate(day, month, year)
            val flightDate = FlightInfo.FlightDate()
            flightDate.setDate(day, month, year)
            // The return dialog opens with the departure date as its minimum, so this branch does
            // not compare the two dates again.
            searchInfo?.returnDate = flightDate
            returnDateInput.setText(returnDate.formatDate())
            returnDateInput.setState(1)
        }
    }

    /**
     * Shows a message when the destination equals the origin by equals. Nothing is cleared, and a
     * null destination skips the check.
     */
    private fun validateCitySelection() {
        val origin = searchInfo?.origin
        val destination = searchInfo?.destination

        if (destination != null && destination == searchInfo?.origin) {
            showMessageRes(R.string.departure_and_arrival_cities_are_the_same)
            return
        }
    }

    /**
     * Creates each view, stores it in its field and nests them. rootLayout holds scrollView, which
     * holds the vertical scrollContainer; from top to bottom that contains the trip type, the
     * origin and destination block with the swap button, both date fields, the passengers title,
     * three counters and the submit button. It must run before initViews, which reads these
     * fields.
     */
    private fun buildUnit(context: Context): View {
        rootLayout = ConstraintLayout(context).apply {
            // The generated id is needed because the ConstraintSet below connects views by id.
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // A clickable root takes touches in its empty space, so they are not passed on to
            // views beneath it.
            isClickable = true
            setBackgroundColor(getColorCompat(context, R.color.colorSurface))
        }

        scrollView = ScrollView(context).apply {
            isVerticalScrollBarEnabled = false
            id = View.generateViewId()
        }

        scrollContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The 64 dp bottom padding, with clipToPadding off, lets the submit button scroll
            // clear of the bottom edge.
            setPaddingInDp(0, 0, 0, 64)
            clipToPadding = false
        }

        tripTypeView = TripTypeView(context).apply {
            scrollContainer.addView(this, LayoutParamsHelper.linearParams(
                LayoutParamsHelper.WRAP_CONTENT, 
                LayoutParamsHelper.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                    topMargin = dpToPxCeilInt(16)
                    bottomMargin = dpToPxCeilInt(16)
                })
        }

        // Once stopped is false, a focus change on this field starts the city list with the
        // current info and the origin_click flag. The choice comes back through onActivityResult.
        originInput = CustomEditText(context).apply {
            clearFocus()
            setTitle(getStringRes(R.string.origin_city))
            setHint(getStringRes(R.string.select_origin_city))
            setRightIcon(R.drawable.ic_plane_departure)
            setLeftIcon(R.drawable.ic_arrow_down)
            setLeftIconColorTint(R.color.fortress)
            setOnFocusChangeListener { _ ->
                if (!stopped) {
                    this@FlightSearchFragment.startActivityForResult(
                        IntentUtils.createIntent(requireActivity(), CitiesListActivity::class.java, arrayOf<Pair<String, Any?>>())
                            .putExtra("info", searchInfo)
                            .putExtra("origin_click", true),
                        cityRequestCode
                    )
                }
            }
        }

        originContainer = FrameLayout(context).apply {
            isClickable = true
            addView(originInput, LayoutParamsHelper.linearParams(
                LayoutParamsHelper.MATCH_PARENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        // Works like the origin field but sends the destination_click flag instead.
        destinationInput = CustomEditText(context).apply {
            clearFocus()
            setTitle(getStringRes(R.string.destination_city))
            setHint(getStringRes(R.string.select_destination_city))
            setRightIcon(R.drawable.ic_plane_arrival)
            setLeftIcon(R.drawable.ic_arrow_down)
            setLeftIconColorTint(R.color.fortress)
            setOnFocusChangeListener { _ ->
                if (!stopped) {
                    this@FlightSearchFragment.startActivityForResult(
                        IntentUtils.createIntent(requireActivity(), CitiesListActivity::class.java, arrayOf<Pair<String, Any?>>())
                            .putExtra("info", searchInfo)
                            .putExtra("destination_click", true),
                        cityRequestCode
                    )
                }
            }
        }

        destinationContainer = FrameLayout(context).apply {
            // This runs while stopped is still true, so even if focus moves, no screen opens.
            requestFocus()
            addView(destinationInput, LayoutParamsHelper.linearParams(
                LayoutParamsHelper.MATCH_PARENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        // A mini button with no elevation. The icon gets the roka colour twice: once on the
        // drawable and once through supportImageTintList.
        swapButton = FloatingActionButton(context).apply {
            compatElevation = pxFromIntAsFloat(0)
            size = FloatingActionButton.SIZE_MINI
            
            // If the drawable cannot be found, null is passed to setImageDrawable and the button
            // shows no icon.
            val drawable: Drawable? = getDrawableCompat(context, R.drawable.ic_exchange)
            if (drawable != null) {
                drawable.setDrawableTint(resolveColor(R.color.roka))
            }
            setImageDrawable(drawable)
            
            supportImageTintList = ContextCompat.getColorStateList(context, R.color.roka)
            supportBackgroundTintList = ColorStateList.valueOf(getColorCompat(context, R.color.substance_400))
        }

        // The destination container sits 56 dp below the origin. The swap button is centred
        // vertically over the whole stack, 16 dp from its left edge.
        swapLayout = FrameLayout(context).apply {
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(originContainer, LayoutParamsHelper.linearParams(
                    LayoutParamsHelper.MATCH_PARENT, 
                    ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        rightMargin = dpToPxCeilInt(16)
                        leftMargin = dpToPxCeilInt(16)
                    })
                addView(destinationContainer, LayoutParamsHelper.linearParams(
                    LayoutParamsHelper.MATCH_PARENT, 
                    ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        topMargin = dpToPxCeilInt(56)
                        rightMargin = dpToPxCeilInt(16)
                        leftMargin = dpToPxCeilInt(16)
                    })
            }, LayoutParamsHelper.frameParams(
                LayoutParamsHelper.MATCH_PARENT, 
                LayoutParamsHelper.WRAP_CONTENT))
            addView(swapButton, LayoutParamsHelper.frameParamsGravity(
                LayoutParamsHelper.WRAP_CONTENT, 
                LayoutParamsHelper.WRAP_CONTENT, 
                Gravity.LEFT or Gravity.CENTER_VERTICAL).apply {
                    topMargin = dpToPxCeilInt(8)
                    bottomMargin = dpToPxCeilInt(8)
                    leftMargin = dpToPxCeilInt(16)
                })
        }

        scrollContainer.addView(swapLayout, LayoutParamsHelper.linearParams(
                LayoutParamsHelper.MATCH_PARENT, 
                LayoutParamsHelper.WRAP_CONTENT))

        // Once stopped is false, focus opens dialog type 1, which allows dates from now up to two
        // years ahead and preselects the last picked departure date. The pick returns through
        // onDateSet.
        departureDateInput = CustomEditText(context).apply {
            setTitle(getStringRes(R.string.departure_date))
            setHint(getStringRes(R.string.departure_date_hint))
            setRightIcon(R.drawable.ic_calendar_alt)
            setOnFocusChangeListener { _ ->
                if (!stopped) {
                    val calendar = Calendar.getInstance()
                    val maxDate = Calendar.getInstance().apply {
                        set(Calendar.YEAR, get(Calendar.YEAR) + 2)
                    }
                    calendar.set(
                        calendar[Calendar.YEAR],
                        calendar[Calendar.MONTH],
                        calendar[Calendar.DAY_OF_MONTH]
                    )

                    val datePickerBuilder = DatePickerDialog.DatePickerBuilder()
                        .setType(1)
                        .setMaxDate(maxDate)
                        .setMinDate(calendar)
                        .setCancellable(true)

                    datePickerBuilder.setSelectedDate(
                        departureDate.day(),
                        departureDate.month(),
                        departureDate.year()
                    )

                    // This fragment is passed as the listener, so the picked date arrives in its
                    // onDateSet. The tag passed to show is empty.
                    datePickerBuilder.build(this@FlightSearchFragment)
                        .show(requireActivity().supportFragmentManager, "")
                }
            }
        }

        departureDateContainer = FrameLayout(context).apply {
            addView(departureDateInput, LayoutParamsHelper.linearParams(
                LayoutParamsHelper.MATCH_PARENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        scrollContainer.addView(departureDateContainer, LayoutParamsHelper.linearParams(
                LayoutParamsHelper.MATCH_PARENT, 
                LayoutParamsHelper.WRAP_CONTENT).apply {
                    topMargin = dpToPxCeilInt(24)
                    rightMargin = dpToPxCeilInt(16)
                    leftMargin = dpToPxCeilInt(16)
                })

        // Shows a message and returns if the model has no departure date yet. Otherwise it opens
        // dialog type 2, ranging from the departure date to two years ahead, and preselects the
        // departure date, not an earlier return date.
        returnDateInput = CustomEditText(context).apply {
            setTitle(getStringRes(R.string.return_date))
            setHint(getStringRes(R.string.return_date_hint))
            setRightIcon(R.drawable.ic_calendar_alt)
            setOnFocusChangeListener { _ ->
                if (!stopped) {
                    if (searchInfo?.departureDate == null) {
                        showMessageRes(R.string.departure_date_not_defined)
                        return@setOnFocusChangeListener
                    }

                    val maxDate = Calendar.getInstance().apply {
                        set(Calendar.YEAR, get(Calendar.YEAR) + 2)
                    }

                    val datePickerBuilder = DatePickerDialog.DatePickerBuilder()
                        .setType(2)
                        .setMaxDate(maxDate)
                        .setMinDate(departureDate.year(), departureDate.month(), departureDate.day())
                        .setCancellable(true)

                    datePickerBuilder.setSelectedDate(
                        departureDate.day(),
                        departureDate.month(),
                        departureDate.year()
                    )

                    datePickerBuilder.build(this@FlightSearchFragment)
                        .show(requireActivity().supportFragmentManager, "")
                }
            }
        }

        returnDateContainer = FrameLayout(context).apply {
            addView(returnDateInput, LayoutParamsHelper.linearParams(
                LayoutParamsHelper.MATCH_PARENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        scrollContainer.addView(returnDateContainer, LayoutParamsHelper.linearParams(
                LayoutParamsHelper.MATCH_PARENT, 
                LayoutParamsHelper.WRAP_CONTENT).apply {
                    topMargin = dpToPxCeilInt(24)
                    rightMargin = dpToPxCeilInt(16)
                    leftMargin = dpToPxCeilInt(16)
                })

        passengersTitle = HSTextView(context, R.font.bold, 12f, R.color.fortress).apply {
            setText(R.string.passenger_selection_hint)
        }
        scrollContainer.addView(passengersTitle, LayoutParamsHelper.linearParams(
                LayoutParamsHelper.MATCH_PARENT, 
                LayoutParamsHelper.WRAP_CONTENT).apply {
                    topMargin = dpToPxCeilInt(24)
                    rightMargin = dpToPxCeilInt(16)
                    leftMargin = dpToPxCeilInt(16)
                })

        // Only the adult counter has a 16 dp top margin, which sets the group apart from the
        // title; the child and infant counters stack directly beneath it.
        adultCounter = PassengerCountView(context)
        scrollContainer.addView(adultCounter, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = dpToPxCeilInt(16)
                    leftMargin = dpToPxCeilInt(8)
                    rightMargin = dpToPxCeilInt(8)
                })

        childCounter = PassengerCountView(context).apply {
            scrollContainer.addView(this, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    leftMargin = dpToPxCeilInt(8)
                    rightMargin = dpToPxCeilInt(8)
                })
        }

        infantCounter = PassengerCountView(context).apply {
            scrollContainer.addView(this, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    leftMargin = dpToPxCeilInt(8)
                    rightMargin = dpToPxCeilInt(8)
                })
        }

        submitButton = HSButton(context, R.attr.primaryButtonStyle, R.string.submit_search).apply {
            setTextColor(Color.WHITE)
            scrollContainer.addView(this, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = dpToPxCeilInt(32)
                    // Here the margin is 16 times the density, truncated by toInt: at density 1.33
                    // that is 21.28, giving 21 px.
                    val padding = (16 * scrollContainer.context.resources.displayMetrics.density).toInt()
                    leftMargin = padding
                    rightMargin = padding
                })
        }

        scrollView.addView(scrollContainer, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 
            LinearLayout.LayoutParams.WRAP_CONTENT))

        // A size of 0 by 0 means match constraints in ConstraintLayout. With all four sides
        // connected below, the scroll view fills the root.
        rootLayout.addView(scrollView, ConstraintLayout.LayoutParams(0, 0))
        
        ConstraintSet().apply {
            // clone copies the root's current constraints; the four edge connections are added on
            // top and applied back to the root.
            clone(rootLayout)
            connect(scrollView.id, ConstraintSet.LEFT, rootLayout.id, ConstraintSet.LEFT, 0)
            connect(scrollView.id, ConstraintSet.TOP, rootLayout.id, ConstraintSet.TOP, 0)
            connect(scrollView.id, ConstraintSet.RIGHT, rootLayout.id, ConstraintSet.RIGHT, 0)
            connect(scrollView.id, ConstraintSet.BOTTOM, rootLayout.id, ConstraintSet.BOTTOM, 0)
            applyTo(rootLayout)
        }

        // Any focus this moves happens while stopped is still true, so no picker opens.
        rootLayout.requestFocus()
        
        return rootLayout
    }

    /**
     * Formats the stored fields as year-month-day, padding month and day below 10 with a leading
     * zero: month 3 and day 7 print as 03 and 07, while month 11 prints as 11. The year is printed
     * unpadded. Locale.US keeps the digits Latin whatever the device locale, and the date inputs
     * show this text.
     */
    inner class PickedDate : CalendarDate() {
        fun formatDate(): String {
            return String.format(
                Locale.US,
                "%d-%s-%s", 
                year(), 
                if (month() < 10) "0${month()}" else month().toString(),
                if (day() < 10) "0${day()}" else day().toString()
            )
        }
    }
}
