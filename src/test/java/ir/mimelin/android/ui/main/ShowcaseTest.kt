package ir.mimelin.android.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.elements.ElementsResponse
import app.showcase.adapter.ListItem
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import ir.mimelin.android.R
import android.widget.TextView
import ir.mimelin.android.Base
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.resolved
import ir.mimelin.android.startStandIn
import ir.mimelin.android.target
import ir.mimelin.android.tree
import ir.mimelin.android.ui.evrato.flight.self.PlaneTicketActivity
import ir.mimelin.android.ui.evrato.phone.MobileNetAndChargeActivity
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.ui.profile.tabs.others.numbers.view.NumbersActivity
import ir.mimelin.android.ui.wallet.wallet.view.WalletActivity
import ir.mimelin.android.utils.LoginMode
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
import server.StandInServer
import ui.layouts.createPresenter

/** The home showcase, the first tab of the main screen: its services, the wallet chip and the banners (a local tab, or a screen by its app:// link). */
@RunWith(RobolectricTestRunner::class)
class ShowcaseTest {
    companion object {
        private lateinit var server: StandInServer
        @BeforeClass @JvmStatic fun start() { server = startStandIn() }
        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    @Test
    fun showcaseOpensItsServicesAndTheWallet() {
        app.dataManager.setShowOnboarding(true)
        val token = server.state.signIn("09121110031")
        // 250,000 rial is expected as 25,000 Toman on the chip: the rial balance divided by ten,
        // grouped by thousands.
        server.state.accountOf(token)!!.creditRial = 250_000
        app.dataManager.submitTransfer(LoginMode.LOGGED_IN_MODE_SERVER, token, "r", "Bearer")
        val main = open(MainActivity::class.java, Intent(app, MainActivity::class.java))
        // Matches only shown TextViews with exactly this text, so a hidden copy of a label does
        // not count.
        fun view(text: String) = main.window.decorView.tree().firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
        idleUntil("the showcase and the balance") { view("Charity") != null && view("25,000 Toman") != null }
        assertTrue(listOf("Charge", "Internet", "Card to card", "Inquiry bills", "Pay with id", "Car", "Trip", "Insurance").all { view(it) != null })
        assertTrue(server.answered.any { it.startsWith("GET services/elements/mainShowcase -> 200") })

        view("Charge")!!.performClick()
        // Charge opens the mobile screen with its page extra set to the string "2", not an Int.
        shadowOf(main).nextStartedActivity.let { assertEquals(MobileNetAndChargeActivity::class.java.name, it.target()); assertEquals("2", it.getStringExtra("page")) }
        view("Trip")!!.performClick()
        assertEquals(PlaneTicketActivity::class.java.name, shadowOf(main).nextStartedActivity.target())
        (view("25,000 Toman")!!.parent as View).performClick() // the wallet chip
        // The chip's click is made on the balance text's parent, and that must start
        // WalletActivity.
        assertEquals(WalletActivity::class.java.name, shadowOf(main).nextStartedActivity.target())
    }

    /** Signs in, opens home with one banner of the action and taps it. */
    private fun tapBanner(phone: String, action: Map<String, Any>): MainActivity {
        // Only the action differs between banner tests; the id, picture, empty markupKey and the
        // rest stay the same, so each test chooses only where the banner leads.
        server.state.showcase.elements["mainShowcase"] = mutableListOf(mapOf("id" to "b9", "type" to "banner", "title" to "تراکنش‌ها", "priority" to 0,
            "picture" to mapOf("url" to "https://app.example/static/b9.png"), "markupKey" to "", "action" to action))
        app.dataManager.setShowOnboarding(true)
        app.dataManager.submitTransfer(LoginMode.LOGGED_IN_MODE_SERVER, server.state.signIn(phone), "r", "Bearer")
        val main = open(MainActivity::class.java, Intent(app, MainActivity::class.java))
        // The banner is recognised by shape, not by id: a shown image with a click listener placed
        // directly inside a RecyclerView.
        fun banner() = main.window.decorView.tree().firstOrNull { it is ImageView && it.isShown && it.parent is RecyclerView && it.hasOnClickListeners() }
        idleUntil("the banner") { banner() != null }
        banner()!!.performClick()
        // Runs what the click posted to the main looper, so a tab switch has already happened
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    @Test
    fun aBannerForALocalTabSwitchesToIt() {
        // A main uri with position 0 must select the notificationFragment item and start no
        // activity.
        val main = tapBanner("09121110032", mapOf("uri" to "main", "params" to listOf(mapOf("key" to "position", "value" to "0"))))
        assertEquals(R.id.notificationFragment, main.window.decorView.tree().filterIsInstance<BottomNavigationView>().single().selectedItemId)
        assertEquals(null, shadowOf(main).peekNextStartedActivity())
    }

    @Test
    fun aBannerWithAnAppLinkOpensItsScreen() {
        val main = tapBanner("09121110033", mapOf("uri" to "numbers"))
        // The link intent is passed through resolved() before target(), and the result must name
        // NumbersActivity.
        assertEquals(NumbersActivity::class.java.name, shadowOf(main).nextStartedActivity.resolved().target())
    }

    @Test
    fun aRebindLeavesTheEarlierSlidesAloneAndAReattachedSliderScrollsOn() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }
        // Each slide list is a CharityListItem with a position field starting at 0; the asserts
        // below show the pager writing its page back into it.
        fun slides(vararg ids: String) = ListItem.CharityListItem(0f, ArrayList(ids.map { ElementsResponse.Element(id = it, picture = ElementsResponse.Picture("https://app.example/static/$it.png")) }))
        val earlier = slides("a", "b", "c")
        val later = slides("d", "e", "f")
        val slider = host.createPresenter()
        val row = FrameLayout(host).also { host.setContentView(it) }
        row.addView(slider.root)
        slider.bindSlider(earlier) {}
        slider.bindSlider(later) {} // the row reused for other slides
        slider.pager.currentItem = 1
        // After the rebind, moving the pager changes only the item bound last: earlier keeps 0
        // while later follows to 1.
        assertEquals(0, earlier.position)
        assertEquals(1, later.position)

        // Main-looper work queued so far runs before the slider is detached and attached again.
        shadowOf(Looper.getMainLooper()).idle()
        row.removeView(slider.root) // scrolled off, and back without a rebind
        row.addView(slider.root)
        val page = slider.pager.currentItem
        // Passes only if the pager moves one page on from where it stood after reattaching, with
        // no rebind or tap in between.
        idleUntil("the slider to move on by itself") { slider.pager.currentItem == page + 1 }
    }
}
