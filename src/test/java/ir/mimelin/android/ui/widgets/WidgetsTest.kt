/*
 * Robolectric tests that place the app's home-screen widgets through the shadow AppWidgetManager
 * and load their rows from each widget's RemoteViewsService factory. They then deliver a row's tap
 * to the widget's provider the way the system would. One server answers the app's calls; it starts
 * before all tests and shuts down after them. Each test signs in or saves cards through the app's
 * dataManager before loading rows. The helpers run in order: rows places the widget and does the
 * first load, row inflates one row and pulls out its fill-in intent, and tap merges that intent
 * into the provider's click broadcast. Each test then waits with idleUntil for the activity the
 * tap starts and follows it to the screen it should reach.
 */
package ir.mimelin.android.ui.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.RemoteViewsService
import android.widget.TextView
import debitcards.DebitCardsFragment
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.startStandIn
import ir.mimelin.android.tree
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.evrato.cards.CardsListActivity
import ir.mimelin.android.ui.evrato.cards.cards.add.view.AddCardActivity
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.target
import ir.mimelin.android.utils.LoginMode
import ir.mimelin.android.widget.DebitCardView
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
import server.settle

/** The home-screen widgets, their rows and where a tap leads. */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    /**
     * Shared by every test of the class; it is lateinit, so reading it before start has run
     * throws.
     */
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    /**
     * A getter rather than a stored value, so each test reads the application Robolectric made for
     * that test; the cast throws if that application is not a Base.
     */
    private val app get() = RuntimeEnvironment.getApplication() as Base

    /** The rows the launcher asks the widget's service for, after placing the widget. */
    private fun <S : RemoteViewsService> rows(provider: Class<*>, layout: Int, service: Class<S>): RemoteViewsService.RemoteViewsFactory {
        // Places one widget of the provider with that layout before the service is built; the cast
        // only satisfies the shadow's signature and checks nothing.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(@Suppress("UNCHECKED_CAST") (provider as Class<AppWidgetProvider>), layout)
        val intent = Intent(app, service)
        // onCreate then onDataSetChanged is the launcher's order, so count and rows reflect the
        // data at this moment; data changed later shows only after another onDataSetChanged, which
        // the tests call themselves.
        return Robolectric.buildService(service, intent).create().get().onGetViewFactory(intent).apply { onCreate(); onDataSetChanged() }
    }

    /** The row as the launcher shows it, and the fill-in intent the row adds to the widget's click broadcast. */
    private fun row(factory: RemoteViewsService.RemoteViewsFactory, i: Int): Pair<View, Intent> {
        val views = factory.getViewAt(i)!!
        // Reads a private field by name from the first class that declares it, walking from the
        // runtime class up through its superclasses; throws NoSuchElementException when none does.
        fun Any.field(name: String) = generateSequence<Class<*>>(javaClass) { it.superclass }.firstNotNullOf { c -> c.declaredFields.firstOrNull { it.name == name } }.also { it.isAccessible = true }.get(this)
        // Takes the first action carrying a response with a fill intent; actions without one throw
        // inside runCatching and are skipped, and a row with no such action fails the test here.
        val fillIn = (views.field("mActions") as List<*>).firstNotNullOf { a -> runCatching { a!!.field("mResponse")!!.field("mFillIntent") as Intent }.getOrNull() }
        // Inflates the RemoteViews under a throwaway FrameLayout so its texts can be read with
        // findViewById.
        return views.apply(app, FrameLayout(app)) to fillIn
    }

    /** A tap's broadcast, delivered to the widget's provider alone as the system does. */
    private fun tap(provider: Class<*>, broadcast: Intent) = (provider.getDeclaredConstructor().newInstance() as AppWidgetProvider).onReceive(app, broadcast)

    @Test
    fun j62AShortcutRowOpensItsTransactionThroughSignIn() {
        val token = server.state.signIn("09124440001")
        // Hands the server's token to the app, so the app holds a server session before the widget
        // loads.
        app.dataManager.submitTransfer(LoginMode.LOGGED_IN_MODE_SERVER, token, "r", "Bearer")
        val account = server.state.accountOf(token)!!
        val gift = server.state.checkout.open(account, "charity", 100_000, "کمک به خیریه", mapOf("charityId" to "7"))
        // Settled so the transaction has the invoice number the receipt is matched on at the end.
        settle(gift, "credit")
        // Added before rows, so the first load already sees exactly one shortcut.
        account.shortcuts += gift.identifier
        val factory = rows(WidgetQuickAccessProvider::class.java, R.layout.widget_quick_access, WidgetQuickAccessService::class.java)
        assertEquals(1, factory.count)
        val (view, fillIn) = row(factory, 0)
        assertTrue(view.findViewById<TextView>(R.id.tv_title).text.isNotEmpty())
        // The broadcast the system sends for a row tap: the provider's item-click action with the
        // row's fill-in extras added.
        tap(WidgetQuickAccessProvider::class.java, Intent(app, WidgetQuickAccessProvider::class.java).setAction(WidgetQuickAccessProvider.getItemClickAction()).putExtras(fillIn))
        idleUntil("the tap to open sign-in") { shadowOf(app).peekNextStartedActivity() != null }
        val auth = shadowOf(app).nextStartedActivity
        // Although signed in, the tap goes through AuthActivity first, which then starts
        // MainActivity with the shortcut action.
        assertEquals(AuthActivity::class.java.name, auth.target())
        val signIn = open(AuthActivity::class.java, auth)
        idleUntil("the main screen") { shadowOf(signIn).peekNextStartedActivity() != null }
        val main = shadowOf(signIn).nextStartedActivity
        assertEquals("action_shortcut_click", main.action)
        open(MainActivity::class.java, main)
        // Scans the latest dialog's view tree for a TextView showing the invoice number; orEmpty
        // keeps the wait going while no dialog is open yet.
        idleUntil("the transaction's receipt") { ShadowDialog.getLatestDialog()?.window?.decorView?.tree().orEmpty().any { it is TextView && it.text.toString() == gift.invoiceNumber } }
    }

    @Test
    fun j62SignedOutTheShortcutsStayAsTheyWere() {
        val token = server.state.signIn("09124440002")
        app.dataManager.submitTransfer(LoginMode.LOGGED_IN_MODE_SERVER, token, "r", "Bearer")
        val account = server.state.accountOf(token)!!
        account.shortcuts += server.state.checkout.open(account, "charity", 50_000, "کمک به خیریه", mapOf("charityId" to "7")).identifier
        val factory = rows(WidgetQuickAccessProvider::class.java, R.layout.widget_quick_access, WidgetQuickAccessService::class.java)
        assertEquals(1, factory.count)
        app.dataManager.dismiss()
        app.dataManager.setLoggedInMode(LoginMode.LOGGED_IN_MODE_LOGGED_OUT) // signed out
        // With the server's shortcuts cleared, a reload that reached the server would give zero
        // rows, so the checks below show the factory made no call and kept its list.
        account.shortcuts.clear()
        val asked = server.answered.size
        factory.onDataSetChanged()
        assertEquals(1, factory.count) // no call without a session, the list kept
        assertEquals(asked, server.answered.size)
    }

    /** Places the card widget, checks the row of the one saved card and where the row and the empty widget lead. */
    private fun cardWidget(provider: Class<*>, service: Class<out RemoteViewsService>, owned: Boolean, label: (DebitCard) -> String) {
        val factory = rows(provider, R.layout.stack_widget_layout, service)
        // A freshly placed widget with no saved cards has no rows.
        assertEquals(0, factory.count)
        // The empty widget's tap carries no fill-in extras.
        tap(provider, Intent(app, provider).setAction("ir.mimelin.android.app.ui.widget.EMPTY_CLICK_ACTION")) // the empty widget
        idleUntil("the add-card screen") { shadowOf(app).peekNextStartedActivity() != null }
        val add = shadowOf(app).nextStartedActivity
        assertEquals(AddCardActivity::class.java.name, add.target())
        // The default is the opposite of owned, so a missing extra fails just as a wrong value
        // would: with owned true and no extra, getBooleanExtra gives false.
        assertEquals(owned, add.getBooleanExtra("owns_the_card", !owned))

        val mine = listOf("6104337812345678", "6104337887654321").map { DebitCard("mellat", "Reza Karimi", it, "05", "12", owned).apply { persianName = "بانک ملت" } }
        mine.forEach { app.dataManager.insert(it) }
        // Its owned flag is the opposite, so the count of 2 below also checks that each widget
        // lists only its own kind of card.
        app.dataManager.insert(DebitCard("melli", "Other", "6037991234567890", "05", "12", !owned)) // of the other widget
        factory.onDataSetChanged()
        assertEquals(2, factory.count)
        for (i in 0..1) {
            val (view, fillIn) = row(factory, i)
            // Matches the row to a saved card by the id in its fill-in extras, so row order does
            // not matter; fails if no card, or more than one, matches.
            val card = mine.single { it.id == fillIn.getStringExtra("ir.mimelin.android.app.ui.widget.EXTRA_ITEM") }
            assertEquals(label(card), view.findViewById<TextView>(R.id.uc_w_dest_text).text.toString())
            tap(provider, Intent(app, provider).setAction("ir.mimelin.android.app.ui.widget.ITEM_CLICK_ACTION").putExtras(fillIn))
            idleUntil("the cards screen") { shadowOf(app).peekNextStartedActivity() != null }
            // Opens the cards screen with the intent the tap started and takes the list of its
            // single DebitCardsFragment.
            val list = open(CardsListActivity::class.java, shadowOf(app).nextStartedActivity).supportFragmentManager.fragments
                .filterIsInstance<DebitCardsFragment>().single().binding.primaryList
            // Compares digits only, so any spacing in the shown card number does not matter.
            fun shown() = list.tree().filterIsInstance<DebitCardView>().firstOrNull { it.binding.tvCardNumber.text.toString().filter(Char::isDigit) == card.cardNumber }
            // Holds once that card's view is a direct child of the list and lies fully within its
            // height, that is, once the list has been brought to that card.
            idleUntil("the card on screen") { shown()?.let { it.parent === list && it.top >= 0 && it.bottom <= list.height } == true } // at that card
        }
    }

    /**
     * Own cards: the add screen gets owns_the_card true, and each row shows the fixed origin_card
     * text.
     */
    @Test
    fun j63TheOriginCardWidgetListsMyOwnCards() =
        cardWidget(StackWidgetOriginCardProvider::class.java, StackWidgetOriginCardService::class.java, true) { app.getString(R.string.origin_card) }

    /**
     * Saved destinations: owns_the_card false, and each row shows the persianName set on its card.
     */
    @Test
    fun j64TheDestinationCardWidgetListsSavedDestinations() =
        cardWidget(StackWidgetDestCardProvider::class.java, StackWidgetDestCardService::class.java, false) { it.persianName!! }
}
