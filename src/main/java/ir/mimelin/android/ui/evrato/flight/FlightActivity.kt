/*
 * Runs the flight booking flow in one activity. The flow goes from search, to outbound results, to
 * return results, to passenger details, each shown as a fragment inside FlightView's container.
 * The "extra_page_action" extra picks the root fragment: "2" is search and "3" is results. A
 * single FlightInfo object is passed to every fragment, and its regions build the titles.
 * fragmentStack keeps class names in step with fragment navigation, and isOutboundPage and
 * isReturnPage record which result list was opened last. Together these let onBackPressedSupport
 * restore the right title and action icon.
 */
package ir.mimelin.android.ui.evrato.flight

import android.content.res.Configuration
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import dagger.hilt.android.AndroidEntryPoint
import app.model.search.FlightInfo
import flight.FlightPresenter
import flight.search.FlightSearchFragment
import ir.mimelin.android.R
import ir.mimelin.android.helper.HorizontalAnimator
import ir.mimelin.android.helper.TripType
import ir.mimelin.android.ui.useful.FilterItemView
import ir.mimelin.android.ui.evrato.flight.passengers.PassengersInformationFragment
import ir.mimelin.android.ui.evrato.flight.result.FlightResultFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator
import app.util.logInfo
import java.util.Stack
import javax.inject.Inject

@AndroidEntryPoint
class FlightActivity : Hilt_FlightActivity() {

    var isOutboundPage: Boolean = false
    var isReturnPage: Boolean = false
    /**
     * The extra is parsed to Int and back to a string, so "03" becomes "3". A non-numeric value
     * falls back to "2". With no extras, the value becomes "null", which matches no branch, so
     * nothing is loaded.
     */
    private val pageAction: String by lazy {
        try {

            this.intent?.extras?.getString("extra_page_action")?.toInt().toString()
        } catch (e: Exception) {
            "2"
        }
    }
    /**
     * Set in onCreate. Every title and toolbar method depends on that having run.
     */
    private lateinit var mView: FlightView

    /** Handed to the passengers screen, which has no injection of its own. */
    @Inject
    lateinit var passengersPresenter: FlightPresenter<flight.FlightView>

    /**
     * Built on first access. Clicking it opens the filter sheet, but only when a result fragment
     * is on top.
     */
    private val filterView: FilterItemView by lazy { this.buildFilterView() }
    /**
     * Holds Class.toString() strings in push order. onBackPressedSupport compares its entries to
     * these same strings.
     */
    private val fragmentStack = Stack<String>()

    /**
     * This is one shared instance, so changes that fragments make to it are visible here when
     * titles are built.
     */
    val mFlightInfo = FlightInfo()
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The "fa" locale is applied again after every configuration change, as well as in
        // onCreate.
        setAppLanguage("fa")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAppLanguage("fa")
        mView = FlightView(this)
        setContentView(mView)
        setFragmentAnimator(HorizontalAnimator())

        when (pageAction) {

            "2" -> {
                // Check if its already loaded
                if (findFragment(FlightSearchFragment::class.java) != null) {
                    // Returning early when the fragment already exists avoids loading a second
                    // root fragment and pushing a duplicate entry.
                    return
                }

                // R.id.container is the id that FlightView gives its content frame.
                loadRootFragment(R.id.container, FlightSearchFragment.newInstance(mFlightInfo))

                setTitleRes(R.string.ticket_order_title, R.drawable.ic_back, true, false)

                fragmentStack.push(FlightSearchFragment::class.java.toString())
            }
            "3" -> {
                // Check if its already loaded
                if (findFragment(FlightResultFragment::class.java) != null) {
                    return
                }

                loadRootFragment(R.id.container, FlightResultFragment.newInstance(mFlightInfo))


                setTitleRes(R.string.ticket_list_title, R.drawable.ic_back, true, false)

                fragmentStack.push(FlightResultFragment::class.java.toString())
            }
            "1", "4", "5" -> {
            }
        }
    }

    fun buildFilterView(): FilterItemView {
        return FilterItemView(this).apply {
            setValues(R.string.filter, "", R.drawable.ic_filter, R.color.colorPrimary)
            setOnClickListener { refreshTopResult() }
        }
    }

    /**
     * Only a FlightResultFragment on top reacts by showing its filter sheet. Any other fragment
     * only causes a log entry.
     */
    fun refreshTopResult() {
        val topFragment = getTopFragment2()
        if (topFragment is FlightResultFragment) {
            logInfo("FlightActivity ,top fragment is a FlightResultFragment")
            topFragment.showFilterSheet()
        }else{
            logInfo("FlightActivity ,top fragment is not a FlightResultFragment")
        }
    }

    /**
     * For example, a ONE_WAY trip from region A to B gets the outbound title (A, B), and any other
     * trip type gets the departure title (A, B). A missing region becomes "". The filter action
     * icon is set here.
     */
    fun openOutboundResult() {
        val fragment = FlightResultFragment.newInstance(mFlightInfo)
        startFragment(fragment)
        isOutboundPage = true
        isReturnPage =false
        val origin = mFlightInfo.origin?.region?: ""
        val destination = mFlightInfo.destination?.region?: ""
        val title = if (mFlightInfo.tripType == TripType.ONE_WAY) {
            getString(R.string.flight_outbound_title, origin, destination)
        } else {
            getString(R.string.flight_departure_title, origin, destination)
        }
        setTitle(title, R.drawable.ic_back, true, false)
        setupActionIcon()
        fragmentStack.push(FlightResultFragment::class.java.toString())
    }

    fun openReturnResult() {
        logInfo("FlightActivity , open result fragment for return ticket : $mFlightInfo")
        // The false and true flags mark this result list as the return leg.
        val fragment = FlightResultFragment.newInstance(mFlightInfo, isDepartureTicket = false, isReturnTicket = true)
        startFragment(fragment)
        isOutboundPage = false
        isReturnPage =true
        // Origin and destination are swapped, because the return leg flies from the destination
        // back to the origin.
        val origin = mFlightInfo.destination?.region?: ""
        val destination = mFlightInfo.origin?.region?: ""
        val title = getString(R.string.flight_return_title, origin, destination)
        setTitle(title, R.drawable.ic_back, true, false)
        fragmentStack.push(FlightResultFragment::class.java.toString())
    }

    fun openReturnPassengers() {
        logInfo("FlightActivity , open passenger information fragment for return ticket : $mFlightInfo")
        // The presenter is set on the new instance before it is started, so it is ready when the
        // fragment runs.
        val fragment = PassengersInformationFragment.newInstance(mFlightInfo).also { it.presenter = passengersPresenter }
        startFragment(fragment)
        setTitleRes(R.string.passenger_info_title, R.drawable.ic_back, true, false)
        fragmentStack.push(PassengersInformationFragment::class.java.toString())
        // Hides the toolbar's action button, because the filter is only for the result lists.
        mView.collapseToolbar()
    }

    /**
     * The toolbar button sends clicks to refreshTopResult, which opens the filter for whichever
     * result list is on top.
     */
    fun setupActionIcon() {
        mView.setActionIcon(R.drawable.ic_filter, R.color.colorAccent) {
            refreshTopResult()
        }
    }

    fun setTitleRes(@StringRes title: Int, @DrawableRes iconRes: Int, animate: Boolean, addToBackStack: Boolean) {
        if (animate) {
            mView.setTitle(getString(title))
        } else {
            mView.setTitle(getString(title))
        }
    }

    fun setTitle(title: String, @DrawableRes iconRes: Int, animate: Boolean, addToBackStack: Boolean) {
        if (animate) {
            mView.setTitle(title)
        } else {
            mView.setTitle(title)
        }
    }

    /**
     * super pops the visible fragment first. After that, the stack is popped so it matches, and
     * the title is set for the screen now showing. For example, with [search, result, result]
     * after openReturnResult, the user leaves a result list rather than passengers, so the
     * departure title (origin, destination) is shown. With [search, result], going back shows the
     * ticket order title.
     */
    override fun onBackPressedSupport() {
        super.onBackPressedSupport()
        if (fragmentStack.isEmpty()) {
            finish()
            return
        }
        val leftScreen = fragmentStack.pop()
        // When the pop empties the stack, "" is used, and that leads to finish() below.
        val topFragment = if (fragmentStack.isEmpty()) "" else fragmentStack.peek()
        if (topFragment == FlightSearchFragment::class.java.toString()) {
            setTitleRes(R.string.ticket_order_title, R.drawable.ic_back, true, true)
            mView.collapseToolbar()
        } else if (topFragment == FlightResultFragment::class.java.toString()) {
            val title = if (isOutboundPage) {
                val origin = mFlightInfo.origin?.region?: ""
                val destination = mFlightInfo.destination?.region?: ""
                getString(R.string.flight_outbound_title, origin, destination)
            } else {
                if (isReturnPage){
                    if (leftScreen == PassengersInformationFragment::class.java.toString()) {
                        val origin = mFlightInfo.destination?.region ?: ""
                        val destination = mFlightInfo.origin?.region ?: ""
                        getString(R.string.flight_return_title, origin, destination)
                    } else {
                        val origin = mFlightInfo.origin?.region ?: ""
                        val destination = mFlightInfo.destination?.region ?: ""
                        getString(R.string.flight_departure_title, origin, destination)
                    }
                }
                else{
                    ""
                }
            }
            // The return flag is cleared so that a later back press from this list does not take
            // the return branch again.
            isReturnPage =false
            setupActionIcon()
            setTitle(title, R.drawable.ic_back, true, true)
        } else if (topFragment == "") {
            finish()
        }
    }

    /**
     * Both animator hooks give HorizontalAnimator, the same one set in onCreate.
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return HorizontalAnimator()
    }

    override fun getFragmentAnimator(): FragmentAnimator {
        return HorizontalAnimator()
    }

    companion object
}
