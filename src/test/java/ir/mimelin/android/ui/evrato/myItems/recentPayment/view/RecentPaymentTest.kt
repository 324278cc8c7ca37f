package ir.mimelin.android.ui.evrato.myItems.recentPayment.view

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.tree
import ir.mimelin.android.ui.evrato.charities.view.CharitiesActivity
import ir.mimelin.android.utils.LoginMode
import ir.mimelin.android.widget.MyItemsCardView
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
import server.settle

/** "show all" under a kind's recent payments lists that kind's successful payments alone. */
@RunWith(RobolectricTestRunner::class)
class RecentPaymentTest {
    companion object {
        private lateinit var server: StandInServer
        /**
         * Started once for the class, so both tests share one server state and use different
         * numbers.
         */
        @BeforeClass @JvmStatic fun start() { server = ir.mimelin.android.startStandIn() }
        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    @Test
    fun showAllListsTheSuccessfulPaymentsOfTheKind() {
        // Signs in directly on the server state, which returns the token that is later handed to
        // the app.
        val token = server.state.signIn("09123330000")
        val account = server.state.accountOf(token)!!
        val checkout = server.state.checkout
        // four gifts: the recent card shows three and offers "show all"
        for (rial in listOf(50_000L, 60_000L, 80_000L, 100_000L)) settle(checkout.open(account, "charity", rial, "کمک به محک", mapOf("charityId" to "ch2")), "credit")
        // A failed charity invoice, which must not be listed.
        checkout.open(account, "charity", 70_000, "کمک به کهریزک", mapOf("charityId" to "ch1")).failed = true
        // A settled invoice of another kind, a bill, which must not appear among charities.
        settle(checkout.open(account, "bill", 90_000, "قبض برق", emptyMap()), "credit")
        // Passes the server's token to the app's dataManager as a server login before any screen
        // opens.
        app.dataManager.submitTransfer(LoginMode.LOGGED_IN_MODE_SERVER, token, "r", "Bearer")

        val home = open(CharitiesActivity::class.java, Intent(app, CharitiesActivity::class.java))
        val showAll = app.getString(R.string.show_all)
        // isShown excludes any hidden copy of the "show all" text, so the wait and the click below
        // hit the visible one.
        idleUntil("the recent charity gifts") { home.window.decorView.tree().any { it is TextView && it.isShown && it.text == showAll } }
        home.window.decorView.tree().first { it is TextView && it.isShown && it.text == showAll }.performClick()
        // The Intent that the click started is launched with open, so its extras reach
        // RecentPaymentActivity.
        val started = shadowOf(home).nextStartedActivity
        val recent = open(RecentPaymentActivity::class.java, started)

        val list = recent.window.decorView.tree().filterIsInstance<RecyclerView>().single()
        idleUntil("the list") { list.adapter!!.itemCount > 0 }
        // Only TransactionItem rows are kept; other item kinds in the adapter are left out of the
        // count.
        val rows = (list.adapter as RecentPaymentActivity.PaymentAdapter).items.filterIsInstance<RecentPaymentActivity.PaymentItem.TransactionItem>()
        // Prices compare as strings. The set leaves out 70000 (failed) and 90000 (a bill).
        assertEquals(setOf("100000", "80000", "60000", "50000"), rows.map { it.transaction!!.priceRial }.toSet())
        // The size check catches a duplicate row, which the set above would hide.
        assertEquals(4, rows.size)
        assertTrue(recent.window.decorView.tree().any { it is TextView && it.text == app.getString(R.string.my_charities) })
        assertTrue(server.answered.any { it.startsWith("GET transaction -> 200") })
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPagesUntilAnEmptyOne() {
        val token = server.state.signIn("09123330001")
        val account = server.state.accountOf(token)!!
        // Twelve settled top-ups priced 10,000 to 10,011 rial, so no two rows look alike.
        repeat(12) { settle(server.state.checkout.open(account, "topUp", 10_000L + it, "شارژ", emptyMap()), "credit") }
        app.dataManager.submitTransfer(LoginMode.LOGGED_IN_MODE_SERVER, token, "r", "Bearer")
        // The MY_ITEM extra set to MY_CHARGES opens the list for charges without going through a
        // home screen.
        val recent = open(RecentPaymentActivity::class.java, Intent(app, RecentPaymentActivity::class.java).putExtra("MY_ITEM", MyItemsCardView.MyItem.MY_CHARGES))
        val list = recent.window.decorView.tree().filterIsInstance<RecyclerView>().single()
        val adapter = list.adapter as RecentPaymentActivity.PaymentAdapter
        idleUntil("the pages to end") {
            list.scrollToPosition(adapter.itemCount - 1) // binding the last row asks for the next page
            // The list is laid out again after each scroll, so the last row is bound and asks for
            // the next page.
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            adapter.items.lastOrNull() is RecentPaymentActivity.PaymentItem.TransactionItem // the footer goes once a page comes back empty
        }
        assertEquals(12, adapter.items.size) // two pages of ten and two, no footer left
    }
}
