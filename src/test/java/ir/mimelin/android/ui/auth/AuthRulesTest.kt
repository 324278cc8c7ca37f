/*
 * Covers the ways sign-in is refused: a wrong SMS code, a wrong password, a banned phone, a
 * missing required refer id, and the resend timer. Each test starts from signInWith and the other
 * helpers in AuthTest.kt. It then waits for a message with showsMessage and checks, through
 * stillOut or the server's OTP map, that nothing moved forward. The server runs for the whole
 * class, and referIdRequired is reset after every test because one test turns it on.
 */
package ir.mimelin.android.ui.auth

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.click
import ir.mimelin.android.idleUntil
import ir.mimelin.android.shows
import ir.mimelin.android.startStandIn
import ir.mimelin.android.tree
import ir.mimelin.android.type
import ir.mimelin.android.view
import java.time.Duration
import org.junit.After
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
import server.StandInServer

/** Sign-in's error paths and gates: the server's or the screen's message shows and the user stays signed out. */
@RunWith(RobolectricTestRunner::class)
class AuthRulesTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    @After fun referIdOptional() { server.state.auth.referIdRequired = false }

    /**
     * Polls until the shows helper finds the text, and names the text in the wait's description.
     */
    private fun Activity.showsMessage(text: String) = idleUntil("\"$text\" on screen") { shows(text) }

    /**
     * Signed out means both things: the data manager is not authorized, and the screen has started
     * no other activity such as main.
     */
    private fun stillOut(a: Activity) =
        assertTrue(!(RuntimeEnvironment.getApplication() as Base).dataManager.isAuthorized && shadowOf(a).peekNextStartedActivity() == null)

    @Test
    fun wrongSmsCodeIsRefused() {
        val a = signInWith("09121110005")
        val code = a.codeSentTo(server, "09121110005")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // the "code sent" message goes: one that comes while it shows is dropped
        // Types a code that surely differs from the real one: if the issued code is 11111 it types
        // 22222, otherwise 11111.
        a.type(R.id.etCode, if (code == "11111") "22222" else "11111")
        a.showsMessage("The code is not valid")
        stillOut(a)
    }

    @Test
    fun wrongPasswordIsRefusedAndCleared() {
        server.account("09121110006", "secret1")
        val a = signInWith("09121110006")
        a.type(R.id.edtPassword, "secret2")
        a.click(R.id.btnSubmit)
        a.showsMessage("Wrong phone or password")
        // The password view is a container; its single EditText must be empty after the refusal.
        assertEquals("", a.view(R.id.edtPassword).tree().filterIsInstance<EditText>().single().text.toString())
        stillOut(a)
    }

    @Test
    fun bannedPhoneIsToldAndGetsNoCode() {
        // A null password gives an account without one; banning it must stop the server from
        // issuing any OTP.
        server.account("09121110007", null).banned = true
        val a = signInWith("09121110007")
        a.showsMessage(a.getString(R.string.user_blocked_info))
        assertNull(server.state.auth.otps["09121110007"])
    }

    @Test
    fun requiredReferIdCannotBeLeftEmpty() {
        server.state.auth.referIdRequired = true
        val a = signInWith("09121110008")
        // Presses continue on the refer-id screen with the field left empty.
        a.click(R.id.btnContinue)
        a.showsMessage(a.getString(R.string.error_refer_id_required))
        assertNull(server.state.auth.otps["09121110008"])
    }

    @Test
    fun aNewCodeCanBeAskedForOnlyAfterThreeMinutes() {
        val a = signInWith("09121110010")
        a.codeSentTo(server, "09121110010")
        // At 170 seconds the resend button is still hidden; 11 more seconds make 181, past the
        // three minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(170))
        assertFalse(a.findViewById<View>(R.id.btnResendSMS).isShown)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        a.click(R.id.btnResendSMS)
        // answered holds one line per served request, so two OTP posts mean the first send plus
        // one resend.
        idleUntil("the second code") { server.answered.count { it.startsWith("POST v2/auth/otp ->") } == 2 && a.findViewById<View>(R.id.tvSMSSentAgain).isShown }
    }
}
