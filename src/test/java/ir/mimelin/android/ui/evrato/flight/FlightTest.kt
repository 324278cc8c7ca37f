package ir.mimelin.android.ui.evrato.flight

import android.Manifest
import android.app.DownloadManager
import android.os.Looper
import android.widget.CompoundButton
import android.widget.EditText
import ir.mimelin.android.signIn
import ir.mimelin.android.ui.evrato.flight.myTickets.MyTicketFragment
import ir.mimelin.android.ui.evrato.flight.refund.RefundActivity
import ir.mimelin.android.ui.evrato.flight.refund.list_of_person.ListOfPersonFragment
import ir.mimelin.android.ui.evrato.flight.refund.pay_way.PayWayFragment
import ir.mimelin.android.ui.evrato.flight.refund.reason.ReasonFragment
import ir.mimelin.android.ui.evrato.flight.refund.result_of_refund.ResultRefundFragment
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import flight.search.FlightSearchFragment
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.startStandIn
import ir.mimelin.android.tap
import ir.mimelin.android.ui.evrato.flight.cities.select_city.CitiesListActivity
import ir.mimelin.android.tree
import ir.mimelin.android.ui.evrato.flight.passengers.PassengersInformationFragment
import ir.mimelin.android.ui.evrato.flight.passengers.info.SelectInformationActivity
import ir.mimelin.android.ui.evrato.flight.result.FlightResultFragment
import ir.mimelin.android.widget.CustomEditText
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInServer

/** Flights, from the search form through FlightActivity's fragments to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class FlightTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }
        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    /**
     * The newest fragment of the type in the activity, or null while none is attached.
     */
    private inline fun <reified T : Fragment> FlightActivity.frag(): T? = supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

    /** The fragment's vertical list. */
    private fun Fragment?.list() = this?.view?.tree()?.filterIsInstance<RecyclerView>()?.firstOrNull { it.layoutManager?.canScrollVertically() == true }

    /**
     * Lays the list out at 1000×2000 so the row's holder is bound; the !! fails for a row outside
     * that area.
     */
    private fun RecyclerView.row(i: Int): View = apply { measure(0, 0); layout(0, 0, 1000, 2000) }.findViewHolderForAdapterPosition(i)!!.itemView

    /** Searches Tehran to Mashhad, picks the first flight, types one adult's details and books. */
    private fun book(): FlightActivity {
        // Built with the controller instead of open so the lifecycle can be stepped by hand around
        // the city picker.
        val screen = Robolectric.buildActivity(FlightActivity::class.java, Intent(app, FlightActivity::class.java).putExtra("extra_page_action", "2")).setup().visible()
        val flight = screen.get()
        val search = flight.frag<FlightSearchFragment>()!!
        // a tap on the origin opens CitiesListActivity over the form; its two picks (Tehran, then Mashhad) come back to it
        search.view!!.tree().filterIsInstance<EditText>().first { it.hint == app.getString(R.string.select_origin_city) }.requestFocus()
        // Pauses and stops the form, as happens when the picker covers it.
        screen.pause().stop()
        // The started-for-result intent keeps its request code, which receiveResult needs to route
        // the picker's answer back.
        val pick = shadowOf(flight).nextStartedActivityForResult
        val cities = Robolectric.buildActivity(CitiesListActivity::class.java, pick.intent).setup().get()
        // The last list in the picker's tree is the one holding the airports.
        val airports = cities.mView.tree().filterIsInstance<RecyclerView>().last()
        idleUntil("the airports") { airports.adapter!!.itemCount > 0 }
        tap(airports, 0); tap(airports, 1)
        // Hands the picker's result code and intent to the flight activity's onActivityResult for
        // the original request.
        shadowOf(flight).receiveResult(pick.intent, shadowOf(cities).resultCode, shadowOf(cities).resultIntent)
        // Brings the form back to the foreground before submitting.
        screen.restart().resume()
        search.view!!.tree().filterIsInstance<TextView>().first { it.text.toString() == app.getString(R.string.submit_search) }.performClick()
        // A missing list counts as 0 rows through the elvis, so the wait keeps polling instead of
        // failing.
        idleUntil("the flights") { flight.frag<FlightResultFragment>().list()?.adapter?.itemCount ?: 0 > 0 }
        val fare = flight.frag<FlightResultFragment>().list()!!.row(0)
        // 25,000,000 rials shown as 2,500,000 toman.
        assertTrue(fare.tree().any { it is TextView && it.text.toString() == "2,500,000" }) // the adult fare in toman, as the receipt shows it
        fare.findViewById<View>(R.id.btnBuy).performClick()
        idleUntil("the passenger rows") { flight.frag<PassengersInformationFragment>()?.list()?.adapter?.itemCount == 1 }
        // the passenger's details, typed in SelectInformationActivity, come back to the row
        val passengers = flight.frag<PassengersInformationFragment>()!!
        // Clicking the row starts SelectInformationActivity for result; that activity is built
        // from the intent it started.
        passengers.list()!!.row(0).performClick()
        val ask = shadowOf(flight).nextStartedActivityForResult
        val form = Robolectric.buildActivity(SelectInformationActivity::class.java, ask.intent).setup().get()
        // Only the visible fields are filled, in the order they appear in the view tree, so the
        // five values land by position.
        val fields = form.passengerInfoView.tree().filterIsInstance<CustomEditText>().filter { it.visibility == View.VISIBLE }
        listOf("علی", "رضایی", "Ali", "Rezaei", "0012345679").forEachIndexed { i, t -> fields[i].setText(t) }
        form.btnSubmit.performClick()
        // Returns the details to the flight activity, which fills the passenger row.
        shadowOf(flight).receiveResult(ask.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        passengers.view!!.tree().filterIsInstance<TextView>().single { it.text.toString() == app.getString(R.string.text_continue) }.performClick()
        // Ends once the server has logged the booking request.
        idleUntil("the booking") { server.answered.any { it.startsWith("POST ticket/flight/book") } }
        return flight
    }

    /**
     * The latest dialog, or null once it has been dismissed, so a closed sheet is not mistaken for
     * the current one.
     */
    private fun shownDialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    @Test
    fun searchAndBookAOneWayTicket() {
        server.signIn("09123000001")
        book()
        idleUntil("the invoice sheet") { shownDialog()?.findViewById<View>(R.id.btn_pay) != null }
        // Takes the newest invoice on the server as the one this booking created.
        val invoice = server.state.checkout.invoices.values.last()
        assertEquals("airlineTicket", invoice.type)
        assertEquals(25_000_000L, invoice.priceRial)
    }

    /** Books a ticket and pays it from the wallet (30,000,000 rials, which the test puts there); the receipt shows. */
    private fun bookAndPay(phone: String) {
        server.signIn(phone)
        // 30,000,000 rials in the wallet covers the 25,000,000-rial fare.
        server.state.accounts[phone]!!.creditRial = 30_000_000
        book()
        idleUntil("the invoice sheet") { shownDialog()?.findViewById<View>(R.id.btn_pay) != null }
        shownDialog()!!.findViewById<RecyclerView>(R.id.rec_transaction_type).row(0).performClick() // the wallet
        shownDialog()!!.findViewById<View>(R.id.btn_pay).performClick()
        idleUntil("the receipt") { shownDialog()?.findViewById<View>(R.id.ll_download) != null }
    }

    @Test
    fun aPaidTicketsReceiptDownloadsItsPdf() {
        // Storage permission is granted up front so the download click proceeds without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        bookAndPay("09123000002")
        // the receipt's amount row shows the ticket's price in toman
        assertTrue(shownDialog()!!.window!!.decorView.tree().any { it is TextView && it.text.contains("2,500,000") })
        shownDialog()!!.findViewById<View>(R.id.ll_download).performClick() // "Download ticket"
        // The shadow records each request enqueued on DownloadManager, so the wait can count them.
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        idleUntil("the download") { downloads.requestCount > 0 }
        val invoice = server.state.checkout.invoices.values.last()
        // The PDF address is built from the invoice's identifier.
        assertEquals("https://app.example/tickets/${invoice.identifier}.pdf", shadowOf(downloads.getRequest(0)).uri.toString())
    }

    @Test
    fun aTicketFromMyTicketsIsRefundedToTheWallet() {
        bookAndPay("09123000003")
        // Opened with no extras, the refund screen starts on the list of the user's tickets.
        val refund = open(RefundActivity::class.java, Intent(app, RefundActivity::class.java))
        val host = refund.supportFragmentManager.findFragmentById(R.id.navhost)!!
        // Gives the nav host's current fragment only when it is of the type asked for, and null
        // otherwise.
        fun <T> shown(type: Class<T>) = host.childFragmentManager.primaryNavigationFragment?.takeIf { type.isInstance(it) }
        idleUntil("my tickets") { shown(MyTicketFragment::class.java).list()?.adapter?.itemCount ?: 0 > 0 }
        val tickets = shown(MyTicketFragment::class.java).list()!!
        assertEquals("پرواز تهران به خراسان رضوی", tickets.row(0).findViewById<TextView>(R.id.txt_title).text.toString())
        tap(tickets, 0) // the ticket's sheet, and the refund's first step under it
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = shownDialog()!!.window!!.decorView.tree().filterIsInstance<TextView>().map { it.text.toString() }
        // The value under the price label is the raw rial amount, with no grouping.
        assertEquals("25000000", sheet[sheet.indexOf(app.getString(R.string.price)) + 1])
        // The date row's text contains the transaction_date label.
        assertTrue(app.getString(R.string.transaction_date) in sheet[sheet.indexOf(app.getString(R.string.date)) + 1])
        val reason = (shown(ReasonFragment::class.java) as ReasonFragment).binding
        reason.thirdItem.performClick() // a personal reason: the airline keeps its penalty
        reason.button.performClick()
        idleUntil("the passengers") { shown(ListOfPersonFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.person_list_rcv)?.adapter?.itemCount == 1 }
        val people = shown(ListOfPersonFragment::class.java)!!.view!!
        assertEquals(listOf("پرواز تهران به خراسان رضوی", "هواپیمایی ایران ایر"), listOf(R.id.txt_title, R.id.txt_sub_tit).map { people.findViewById<TextView>(it).text.toString() })
        // Checks the only passenger for the refund.
        people.findViewById<RecyclerView>(R.id.person_list_rcv).row(0).findViewById<View>(R.id.check).performClick()
        people.findViewById<CompoundButton>(R.id.cbTerms).isChecked = true
        people.findViewById<View>(R.id.btn_accept_rule).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val payWay = shown(PayWayFragment::class.java)!!.view!!
        // charge7030 is picked before the online refund is asked for.
        payWay.findViewById<View>(R.id.charge7030).performClick()
        payWay.findViewById<View>(R.id.onlineRefund).performClick()
        idleUntil("the refund result") { shown(ResultRefundFragment::class.java) != null }
        // a personal reason is chosen without any words of the user's: the request carries no reason description
        val sent = server.requests.last { it.path!!.endsWith("ticket/flight/refund") }.body.clone().readUtf8()
        // A missing key and an empty string both compare as "".
        assertEquals("", com.google.gson.Gson().fromJson(sent, Map::class.java)["refundReasonDescription"] ?: "")
        // 30,000,000 - 25,000,000 paid + 70% of the fare back
        assertEquals(5_000_000L + 17_500_000L, server.state.accounts["09123000003"]!!.creditRial)
    }
}
