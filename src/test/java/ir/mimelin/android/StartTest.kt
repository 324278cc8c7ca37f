package ir.mimelin.android

import android.content.Intent
import android.net.Uri
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.landing.view.LandingActivity
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.ui.onboarding.OnBoardingActivity
import ir.mimelin.android.ui.wallet.wallet.view.WalletActivity
import ir.mimelin.android.utils.LoginMode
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

/** The launcher (LandingActivity) routes through Base, its injected presenter and the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    /** Opens the launcher with the intent and returns the intent of the screen it routes to. */
    private fun route(intent: Intent = Intent()): Intent {
        // setClass changes the intent it is given and returns it, so callers pass a copy of any
        // intent they reuse.
        val landing = open(LandingActivity::class.java, intent.setClass(app, LandingActivity::class.java))
        // The landing screen routes only after asynchronous work, so it has to idle until a next
        // activity is recorded.
        idleUntil("the landing screen to route") { shadowOf(landing).peekNextStartedActivity() != null }
        // nextStartedActivity removes the intent it returns, so each call of route reads only its
        // own launch.
        return shadowOf(landing).nextStartedActivity
    }

    private fun signIn() {
        // Per the onboarding tests, true marks the slides as seen, so routing goes past them.
        app.dataManager.setShowOnboarding(true)
        app.dataManager.submitTransfer(LoginMode.LOGGED_IN_MODE_SERVER, server.state.signIn("09120000000"), "r", "Bearer")
    }

    @Test
    fun firstStartShakesHandsThenShowsOnboardingThenSignIn() {
        val next = route()
        assertEquals(OnBoardingActivity::class.java.name, next.target())
        idleUntil("the handshake") { app.serverSetting != null }
        assertEquals(server.state.publicKeyPem(), app.serverSetting)

        val onBoarding = open(OnBoardingActivity::class.java, next)
        // the close button: the one button without a text
        onBoarding.window.decorView.tree().filterIsInstance<MaterialButton>().single { it.text.isNullOrEmpty() }.performClick()
        assertEquals(AuthActivity::class.java.name, shadowOf(onBoarding).nextStartedActivity.target())
        // onboarding was seen: the next start goes straight to sign-in
        assertEquals(AuthActivity::class.java.name, route().target())
    }

    @Test
    fun signedInStartReachesMain() {
        signIn()
        assertEquals(MainActivity::class.java.name, route().target())
    }

    @Test
    fun deepLinkOpensItsTransactionInMain() {
        signIn()
        // The link is built from the app's own scheme and host resources, with the transaction id
        // in the query.
        val link = Uri.parse("${app.getString(R.string.deep_link_scheme)}://${app.getString(R.string.deep_link_host)}?id=T42")
        val next = route(Intent(Intent.ACTION_VIEW, link))
        assertEquals(MainActivity::class.java.name, next.target())
        // The id from the link's query reaches MainActivity as the "transaction_id" extra.
        assertEquals("T42", next.getStringExtra("transaction_id"))
    }

    @Test
    fun appLinkIsFollowedOnlyWhenSignedIn() {
        app.dataManager.setShowOnboarding(true)
        // A push carries its link in the "intent" extra.
        val push = Intent().putExtra("intent", "app://app.example/wallet")
        // Signed out, the link is dropped and sign-in opens; Intent(push) copies it because route
        // changes the intent it gets.
        assertEquals(AuthActivity::class.java.name, route(Intent(push)).target())
        signIn()
        val next = route(Intent(push))
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals("app://app.example/wallet", next.dataString)
        // The view intent is limited to the app's own package, and the manifest resolves the
        // wallet link to WalletActivity.
        assertEquals(app.packageName, next.`package`)
        assertEquals(WalletActivity::class.java.name, next.resolved().target())
    }
}
