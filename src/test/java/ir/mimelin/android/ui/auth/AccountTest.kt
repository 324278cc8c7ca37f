/*
 * Exercises the change-password screen and sign-out against a local server, and reads the outcome
 * from the server's account records and request log rather than from the UI alone. Each test signs
 * in its own phone through the server helpers, opens a screen with open, drives it with type and
 * click, and waits with idleUntil for the asynchronous result. The logout test reaches the profile
 * rows of MainActivity and goes through the exit sheet. The last test ends the session on the
 * server first, so the password request must send the user back to AuthActivity.
 */
package ir.mimelin.android.ui.auth

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.click
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.signInWithProfile
import ir.mimelin.android.startStandIn
import ir.mimelin.android.tree
import ir.mimelin.android.target
import ir.mimelin.android.type
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.utils.LoginMode
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.ui.profile.tabs.others.changepass.view.ChangePasswordActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInServer

/** The signed-in user's password, and signing out (by the user or by the server), against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    /** The password screen as the app settings open it: HAS_PASS tells whether the user has one. */
    private fun passwordScreen(hasPassword: Boolean) =
        open(ChangePasswordActivity::class.java, Intent(app, ChangePasswordActivity::class.java).putExtra("HAS_PASS", hasPassword))

    /** Clicks the clickable view that holds the text. */
    private fun View.clickText(text: Int) {
        // Takes the first TextView in the tree whose text equals the string resource; first throws
        // if none matches.
        var v: View = tree().first { it is TextView && it.text.toString() == context.getString(text) }
        // The text usually sits inside a clickable row, so the click listener is sought on its
        // ancestors.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    @Test
    fun passwordIsChangedWithTheCurrentOne() {
        // Setting the server-side password gives the current-password check a value to match.
        val account = server.signInWithProfile("09121110040").apply { password = "old-pass" }
        val a = passwordScreen(hasPassword = true)
        a.type(R.id.etCurrentPass, "old-pass")
        a.type(R.id.etNewPass, "new-pass")
        a.type(R.id.etNewPassRepeat, "new-pass")
        a.click(R.id.btnSubmit)
        // Success shows as the activity finishing, after which the password stored on the server
        // is read.
        idleUntil("the screen to close") { a.isFinishing }
        assertEquals("new-pass", account.password)
    }

    @Test
    fun aFirstPasswordIsSetWithAnSmsCode() {
        val account = server.signInWithProfile("09121110042")
        // With HAS_PASS false there is no current password to type, and the screen asks for an SMS
        // code before saving.
        val a = passwordScreen(hasPassword = false)
        a.type(R.id.etNewPass, "first-pass")
        a.type(R.id.etNewPassRepeat, "first-pass")
        a.click(R.id.btnSubmit)
        // Waits both for the server to issue a code and for the verify block to be shown, since
        // either can come first.
        idleUntil("the code") { server.state.auth.otps["09121110042"] != null && a.findViewById<View>(R.id.llVerify).isShown }
        a.type(R.id.etCode, server.state.auth.otps.getValue("09121110042")) // a full code sends itself
        idleUntil("the screen to close") { a.isFinishing }
        assertEquals("first-pass", account.password)
    }

    @Test
    fun logoutEndsTheSessionAndClosesMain() {
        server.signInWithProfile("09121110041")
        // Page 3 opens MainActivity on the tab whose list holds the profile rows, including
        // logout.
        val main = open(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("page", 3))
        // itemCount falls back to 0 while the RecyclerView or its adapter is missing, so the wait
        // keeps polling.
        idleUntil("the profile rows") { main.findViewById<RecyclerView>(R.id.rv)?.adapter?.itemCount ?: 0 > 0 }
        main.findViewById<RecyclerView>(R.id.rv).apply { measure(0, 0); layout(0, 0, 480, 3000) } // the header's motion layout leaves it no height here
        main.window.decorView.clickText(R.string.txt_logout)
        idleUntil("the exit sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().window!!.decorView.clickText(R.string.s_7f13061b) // "Log out"
        idleUntil("main to close") { main.isFinishing }
        assertFalse(app.dataManager.isAuthorized)
        // Takes the token the logout request sent in its Authorization header and drops the scheme
        // before the space, so "Bearer abc" gives "abc".
        val sent = server.requests.last { it.path!!.endsWith("auth/logout") }.getHeader("Authorization")!!.substringAfter(' ')
        assertNull(server.state.accountOf(sent)) // the session the logout named is over
    }

    @Test
    fun anExpiredSessionSendsTheUserToSignIn() {
        val token = server.state.signIn("09121110043")
        // Stores the session in the data manager directly, without going through the sign-in
        // screen.
        app.dataManager.submitTransfer(LoginMode.LOGGED_IN_MODE_SERVER, token, "r", "Bearer")
        server.state.signOut(token) // the server ended the session
        val a = passwordScreen(hasPassword = true)
        // Any values will do, because the test only needs an authorized request to be sent.
        a.type(R.id.etCurrentPass, "x")
        a.type(R.id.etNewPass, "y")
        a.type(R.id.etNewPassRepeat, "y")
        a.click(R.id.btnSubmit)
        // peekNextStartedActivity leaves the intent in place, so the assertion below can take it
        // with nextStartedActivity.
        idleUntil("sign-in") { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(AuthActivity::class.java.name, shadowOf(a).nextStartedActivity.target())
        assertTrue(a.isFinishing)
    }
}
