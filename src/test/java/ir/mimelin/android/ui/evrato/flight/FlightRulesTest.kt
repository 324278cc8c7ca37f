package ir.mimelin.android.ui.evrato.flight

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.CompoundButton
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.evrato.myticket.MyTicketFragmentDirections
import app.model.search.Airport
import flight.search.FlightSearchFragment
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.signIn
import ir.mimelin.android.startStandIn
import ir.mimelin.android.tree
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.evrato.flight.passengers.PassengersInformationFragment
import ir.mimelin.android.ui.evrato.flight.refund.RefundActivity
import ir.mimelin.android.ui.evrato.flight.result.FlightResultFragment
import ir.mimelin.android.ui.evrato.flight.refund.list_of_person.ListOfPersonFragment
import ir.mimelin.android.ui.evrato.flight.refund.pay_way.PayWayFragment
import ir.mimelin.android.ui.evrato.flight.refund.reason.ReasonFragment
import ir.mimelin.android.ui.evrato.flight.refund.result_of_refund.ResultRefundFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** The rules the flight jobs rest on: what the search form asks for, and how a refund is priced. */
@RunWith(RobolectricTestRunner::class)
class FlightRulesTest {
    companion object {
        private lateinit var server: StandInServer

        /**
         * The same server serves every test in the class, so each test signs in with a different
         * phone number.
         */
        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    /** The snackbar's message, which is then dismissed so that the next one shows. */
    private fun BaseActivity.said(): String? {
        // Runs pending main-thread work, such as showing the snackbar, before its text is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The first TextView inside the snackbar's view holds its message; the result is null when
        // no snackbar is up.
        val text = snackbar?.view?.tree()?.filterIsInstance<TextView>()?.firstOrNull()?.text?.toString()
        // Dismissing the snackbar and clearing the field keeps the next call from reading this
        // message again.
        snackbar?.dismiss(); snackbar = null
        return text
    }

    @Test
    fun searchNeedsBothCitiesAndOnARoundTripAReturnDate() {
        server.signIn("09126000001")
        // Remembers the length of the request log so the final check looks only at requests made
        // by this test.
        val asked = server.answered.size
        val flight = open(FlightActivity::class.java, Intent(app, FlightActivity::class.java).putExtra("extra_page_action", "2"))
        // single fails unless the extra put on the intent above opened exactly one search
        // fragment.
        val search = flight.supportFragmentManager.fragments.filterIsInstance<FlightSearchFragment>().single()
        val submit = search.view!!.tree().filterIsInstance<TextView>().first { it.text.toString() == app.getString(R.string.submit_search) }
        submit.performClick()
        assertEquals(app.getString(R.string.departure_not_defined), flight.said())
        // The first two airports the server knows become origin and destination, built as Airport
        // values from the server's maps.
        val (thr, mhd) = server.state.flights.airports.take(2).map { Airport(it["name"]!!, "1", it["iataCode"]!!, it["region"]!!) }
        // Only an origin is returned, so the next submit fails on the destination.
        search.onActivityResult(1020, Activity.RESULT_OK, Intent().putExtra("origin", thr))
        submit.performClick()
        assertEquals(app.getString(R.string.destination_not_defined), flight.said())
        // The trip type control is found by its class's simple name; clicking it switches the form
        // to a round trip.
        search.view!!.tree().first { it.javaClass.simpleName == "TripTypeView" }.performClick() // round trip
        search.onActivityResult(1020, Activity.RESULT_OK, Intent().putExtra("origin", thr).putExtra("destination", mhd)) // the departure date defaults to today
        submit.performClick()
        assertEquals(app.getString(R.string.return_date_not_defined), flight.said())
        // None of the three blocked submits sent a flight search.
        assertTrue(server.answered.drop(asked).none { it.startsWith("GET ticket/flight/search") })
    }

    @Test
    fun aPassengerWithoutDetailsStopsTheBooking() {
        server.signIn("09126000004")
        val flight = open(FlightActivity::class.java, Intent(app, FlightActivity::class.java).putExtra("extra_page_action", "2"))
        val search = flight.supportFragmentManager.fragments.filterIsInstance<FlightSearchFragment>().single()
        val (thr, mhd) = server.state.flights.airports.take(2).map { Airport(it["name"]!!, "1", it["iataCode"]!!, it["region"]!!) }
        search.onActivityResult(1020, Activity.RESULT_OK, Intent().putExtra("origin", thr).putExtra("destination", mhd))
        search.view!!.tree().filterIsInstance<TextView>().first { it.text.toString() == app.getString(R.string.submit_search) }.performClick()
        // Finds the newest fragment of the type, takes its first vertically scrolling list and
        // lays it out at 1000×2000 so holders bind; the chain gives null while the fragment or
        // list is not there yet.
        fun list(type: Class<*>) = flight.supportFragmentManager.fragments.lastOrNull { type.isInstance(it) }?.view?.tree()
            ?.filterIsInstance<RecyclerView>()?.firstOrNull { it.layoutManager?.canScrollVertically() == true }?.apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        idleUntil("the flights") { list(FlightResultFragment::class.java)?.findViewHolderForAdapterPosition(0) != null }
        list(FlightResultFragment::class.java)!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.btnBuy).performClick()
        // One adult is searched for, so the passenger list has a single row.
        idleUntil("the passenger rows") { list(PassengersInformationFragment::class.java)?.adapter?.itemCount == 1 }
        flight.supportFragmentManager.fragments.filterIsInstance<PassengersInformationFragment>().single().view!!.tree()
            .filterIsInstance<TextView>().single { it.text.toString() == app.getString(R.string.text_continue) }.performClick()
        // The template is filled with 1, the count of passengers whose details are missing.
        assertEquals(app.getString(R.string.error_require_information_template, 1), flight.said())
        // The booking request is never sent while a passenger lacks details.
        assertTrue(server.answered.none { it.startsWith("POST ticket/flight/book") })
    }

    /** A paid one-adult ticket of 25,000,000 rials, and the refund screen opened on it as BaseActivity.onTransactionClick does. */
    private fun refundOfAPaidTicket(phone: String): RefundActivity {
        server.signIn(phone)
        val account = server.state.accounts[phone]!!
        // A one-passenger airlineTicket invoice of 25,000,000 rials is opened directly on the
        // server; setting paidVia to "credit" marks it as paid from the wallet.
        val ticket = server.state.checkout.open(account, "airlineTicket", 25_000_000, "بلیط هواپیما",
            mapOf("passengers" to listOf(mutableMapOf("identifier" to "p0", "firstName" to "Ali", "lastName" to "Rezaei")))).apply { paidVia = "credit" }
        val refund = open(RefundActivity::class.java, Intent(app, RefundActivity::class.java))
        // Goes to the refund step with the ticket's identifier and the "departure" leg, as the
        // ticket list would.
        refund.findNavController(R.id.navhost).navigate(MyTicketFragmentDirections.actionMyTicketFragmentToRefundFragment(ticket.identifier, "departure"))
        // Lets the navigation and the reason screen finish before the activity is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return refund
    }

    /**
     * The fragment the nav host currently shows; the casts in callers fail if the flow is on a
     * different step.
     */
    private fun RefundActivity.shown() = supportFragmentManager.findFragmentById(R.id.navhost)!!.childFragmentManager.primaryNavigationFragment

    /** Picks the reason and waits for the passengers, then checks the first one. */
    private fun RefundActivity.choose(reason: (ReasonFragment) -> Unit): android.view.View {
        (shown() as ReasonFragment).also(reason).binding.button.performClick()
        // The passenger list is loaded after the reason is sent, so the wait polls until its one
        // row appears.
        idleUntil("the passengers") { (shown() as? ListOfPersonFragment)?.view?.findViewById<RecyclerView>(R.id.person_list_rcv)?.adapter?.itemCount == 1 }
        val people = shown()!!.view!!
        // Laid out so that the first passenger's holder, and its check box, exist.
        val list = people.findViewById<RecyclerView>(R.id.person_list_rcv).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.check).performClick()
        return people
    }

    @Test
    fun aRefundShowsTheFareLessThePenaltyAndNeedsTheTermsAccepted() {
        val refund = refundOfAPaidTicket("09126000002")
        val people = refund.choose { it.binding.thirdItem.performClick() } // a personal reason
        // 25,000,000 rials less the 30% penalty, in toman
        assertEquals("1,750,000 ${app.getString(R.string.toman)}", people.findViewById<TextView>(R.id.all_amount_of_refund).text.toString())
        // Accepting without the terms box checked is refused with a snackbar.
        people.findViewById<android.view.View>(R.id.btn_accept_rule).performClick()
        assertEquals("باید ابتدا قوانین را بپذیرید", refund.said())
        // The flow does not move on: the passenger step is still shown.
        assertTrue(refund.shown() is ListOfPersonFragment)
    }

    @Test
    fun aScheduleChangedByOverTwoHoursIsQuotedAndRefundedInFull() {
        val refund = refundOfAPaidTicket("09126000003")
        val people = refund.choose { it.binding.secondItem.performClick() } // the schedule changed by more than two hours
        // The whole 2,500,000 toman is quoted, with no penalty taken off.
        assertEquals("2,500,000 ${app.getString(R.string.toman)}", people.findViewById<TextView>(R.id.all_amount_of_refund).text.toString())
        people.findViewById<CompoundButton>(R.id.cbTerms).isChecked = true
        people.findViewById<android.view.View>(R.id.btn_accept_rule).performClick()
        // Lets the navigation to the payment-way step run before that step is cast.
        shadowOf(Looper.getMainLooper()).idle()
        (refund.shown() as PayWayFragment).view!!.findViewById<android.view.View>(R.id.onlineRefund).performClick()
        idleUntil("the refund result") { refund.shown() is ResultRefundFragment }
        // The wallet then holds exactly the fare, 25,000,000 rials, refunded with nothing
        // withheld.
        assertEquals(25_000_000L, server.state.accounts["09126000003"]!!.creditRial)
    }
}
