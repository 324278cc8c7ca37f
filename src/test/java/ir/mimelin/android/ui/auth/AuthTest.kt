/*
 * Holds the sign-in helpers shared by the auth tests, plus the successful paths of sign-in and
 * sign-up. signInWith opens AuthActivity and submits a phone, codeSentTo waits for the server's
 * OTP and the verify screen, and StandInServer.account creates or reuses an account with a given
 * password. Each test then types a code or password and checks through mainOpened that
 * MainActivity started and the data manager is authorized. It also reads the server's accounts for
 * the referrer, password or push token.
 */
package ir.mimelin.android.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.click
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.startStandIn
import ir.mimelin.android.target
import ir.mimelin.android.type
import ir.mimelin.android.view
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.main.view.MainActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import server.StandInServer

/** Opens sign-in (AuthActivity), types the phone and presses next. */
fun signInWith(phone: String): Activity = open(AuthActivity::class.java, Intent(RuntimeEnvironment.getApplication(), AuthActivity::class.java))
    .apply { type(R.id.edtPhone, phone); click(R.id.btnCheck) }

/** Waits for the verify screen and the code the stand-in "sent by SMS" to the phone. */
fun Activity.codeSentTo(server: StandInServer, phone: String): String {
    // Both conditions must hold: the server has issued the code and the verify screen's code field
    // exists.
    idleUntil("the code") { server.state.auth.otps[phone] != null && findViewById<View>(R.id.etCode) != null }
    return server.state.auth.otps.getValue(phone)
}

/** Signs a phone up with a password set (null: without one); returns its account. */
fun StandInServer.account(phone: String, password: String?) = state.accounts[phone] ?: state.signIn(phone).let { state.accounts.getValue(phone) }.also { it.password = password }

/** Sign-in through AuthActivity's fragments, their presenters and ApiHelperImpl, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    @After fun referIdOptional() { server.state.auth.referIdRequired = false }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    private fun mainOpened(a: Activity): Boolean {
        // Waits until the screen has started any activity, then consumes that intent to check that
        // it targets MainActivity.
        idleUntil("main") { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).nextStartedActivity.target() == MainActivity::class.java.name && app.dataManager.isAuthorized
    }

    @Test
    fun newPhoneSignsInWithTheSmsCode() {
        val a = signInWith("09121110001")
        // Typing the whole code is enough here; no submit click follows.
        a.type(R.id.etCode, a.codeSentTo(server, "09121110001"))
        assertTrue(mainOpened(a))
        assertTrue("09121110001" in server.state.accounts)
    }

    @Test
    fun leavingTheCodeScreenJustAfterAResendGoesBackToThePhone() {
        val a = signInWith("09121110006")
        a.codeSentTo(server, "09121110006")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3)) // the resend timer runs out
        a.click(R.id.btnResendSMS)
        // ?.isShown == true keeps the wait polling while the view is not in the layout yet.
        idleUntil("the code sent again") { a.findViewById<View>(R.id.tvSMSSentAgain)?.isShown == true }
        a.click(R.id.tvChangePhone)
        // Lets the screen change and any pending timers run before checking that the phone field
        // is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(a.view(R.id.edtPhone).isShown)
    }

    @Test
    fun registeredPhoneSignsInWithItsPassword() {
        val account = server.account("09121110002", "secret1")
        app.dataManager.setNotificationId("push-id-2") // the device's push token, kept while signed out
        val a = signInWith("09121110002")
        a.type(R.id.edtPassword, "secret1")
        a.click(R.id.btnSubmit)
        assertTrue(mainOpened(a))
        idleUntil("the push token") { "push-id-2" in account.notificationIds.values } // sent again once signed in
    }

    @Test
    fun newPhoneSignsUpUnderTheReferrersId() {
        // The refer code belongs to another account created with no password, and referIdRequired
        // forces the refer-id step for the new phone.
        server.account("09121110009", null).referIds += "REF777"
        server.state.auth.referIdRequired = true
        val a = signInWith("09121110003")
        a.type(R.id.edtReferId, "REF777")
        a.click(R.id.btnContinue)
        a.type(R.id.etCode, a.codeSentTo(server, "09121110003"))
        assertTrue(mainOpened(a))
        assertEquals("REF777", server.state.accounts.getValue("09121110003").referrer)
    }

    @Test
    fun newPhoneSkipsTheReferIdAndSignsUpWithTheSmsCode() {
        // Unlike signInWith, this presses btnSubmit after typing the phone.
        val a = open(AuthActivity::class.java, Intent(app, AuthActivity::class.java)).apply { type(R.id.edtPhone, "09121110005"); click(R.id.btnSubmit) }
        a.click(R.id.btnlater) // the refer-ID screen's skip
        a.type(R.id.etCode, a.codeSentTo(server, "09121110005"))
        assertTrue(mainOpened(a))
        // Skipping leaves the referrer as an empty string, not null.
        assertEquals("", server.state.accounts.getValue("09121110005").referrer)
    }

    @Test
    fun forgottenPasswordIsResetWithTheSmsCode() {
        val account = server.account("09121110004", "old")
        val a = signInWith("09121110004")
        // Checks that the button carries the forgot-password text before using it.
        assertEquals(a.getString(R.string.forgot_password), (a.view(R.id.btnForgotPassword) as TextView).text.toString())
        a.click(R.id.btnForgotPassword)
        // The server keeps reset codes in resetCodes, apart from the sign-in OTPs.
        idleUntil("the reset code") { server.state.auth.resetCodes["09121110004"] != null && a.findViewById<View>(R.id.etPassword) != null }
        a.type(R.id.etCode, server.state.auth.resetCodes.getValue("09121110004"))
        a.type(R.id.etPassword, "new-secret")
        a.click(R.id.btnSubmit)
        assertTrue(mainOpened(a))
        // The reset writes the new password onto the server's account record.
        assertEquals("new-secret", account.password)
    }
}
