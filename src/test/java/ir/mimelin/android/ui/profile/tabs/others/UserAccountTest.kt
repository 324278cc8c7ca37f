/*
 * Tests the edit-name, referrer-code, account hub and support chat screens against a StandInServer
 * shared by the class. Results are checked in three places: the server's account record, the
 * profile stored by the app's data manager, and the text shown on screen. The asked helper counts
 * requests in the server's answered log by their method-and-path prefix. Comparing a count taken
 * before with one taken after shows whether a submit sent anything. The support test reads what
 * the chat screen handed to the Analytics object.
 */
package ir.mimelin.android.ui.profile.tabs.others

import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.view.View
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.dialogShows
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.openLink
import ir.mimelin.android.shows
import ir.mimelin.android.signInWithProfile
import ir.mimelin.android.startStandIn
import ir.mimelin.android.tapText
import ir.mimelin.android.target
import ir.mimelin.android.ui.profile.sections.identityVerification.self.view.IdentityVerificationActivity
import ir.mimelin.android.ui.profile.tabs.others.crisp.CrispActivity
import ir.mimelin.android.ui.profile.tabs.others.user_account.view.UserAccountActivity
import ir.mimelin.android.ui.profile.tabs.others.edituser.view.EditUserInfoActivity
import ir.mimelin.android.ui.profile.tabs.others.identifier_code.view.IdentifierCodeActivity
import ir.mimelin.android.widget.CustomEditText
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.settle
import server.StandInServer

/** Edit my name, register my referrer, the account hub and support chat, each opened by its app:// link. */
@RunWith(RobolectricTestRunner::class)
class UserAccountTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    private fun <T : Activity> screen(type: Class<T>) = open(type, Intent(app, type))

    /**
     * Counts log entries that begin with a method and path such as "PUT user/info". The log holds
     * every request answered so far in the class, so callers compare against a count taken
     * earlier.
     */
    private fun asked(what: String) = server.answered.count { it.startsWith(what) }

    @Test
    fun editedNameIsSavedOnTheServerAndInTheProfile() {
        val account = server.signInWithProfile("09121110001")
        val s = screen(EditUserInfoActivity::class.java)
        // The phone field is filled from the signed-in profile.
        assertEquals("09121110001", s.findViewById<CustomEditText>(R.id.etPhone).text)
        s.findViewById<CustomEditText>(R.id.etFullname).text = "Sara Ahmadi"
        s.findViewById<View>(R.id.btnSubmit).performClick()
        // The stored profile is polled because the save goes through the server first.
        idleUntil("the name to be saved") { app.dataManager.getUserInfo()?.name == "Sara Ahmadi" }
        assertEquals("Sara Ahmadi", account.name)
        assertTrue(s.shows("اطلاعات شما ذخیره شد"))
    }

    @Test
    fun anEmptyOrUnchangedNameIsNotSent() {
        server.signInWithProfile("09121110002")
        // Taken before any submit. After the three submits below, the test expects exactly one
        // more PUT.
        val before = asked("PUT user/info")
        val s = screen(EditUserInfoActivity::class.java)
        s.findViewById<View>(R.id.btnSubmit).performClick() // the stored profile has no name yet: the field is empty
        assertTrue(s.shows(s.getString(R.string.error_fullname_required)))
        // Gives the locally stored profile a name; a screen opened after this prefills it.
        app.dataManager.setUserInfo(app.dataManager.getUserInfo()!!.apply { name = "Reza" })
        val again = screen(EditUserInfoActivity::class.java)
        val field = again.findViewById<CustomEditText>(R.id.etFullname)
        assertEquals("Reza", field.text)
        again.findViewById<View>(R.id.btnSubmit).performClick() // unchanged
        field.text = "Reza K"
        again.findViewById<View>(R.id.btnSubmit).performClick()
        idleUntil("the new name") { app.dataManager.getUserInfo()?.name == "Reza K" }
        // The empty submit and the unchanged one sent nothing, so only the changed name reached
        // the server: before + 1.
        assertEquals(before + 1, asked("PUT user/info"))
    }

    @Test
    fun aNameTheServerRefusesLeavesTheStoredName() {
        server.signInWithProfile("09121110003")
        val s = screen(EditUserInfoActivity::class.java)
        // Blank spaces are sent. The server's refusal leaves the stored name null.
        s.findViewById<CustomEditText>(R.id.etFullname).text = "   "
        s.findViewById<View>(R.id.btnSubmit).performClick()
        idleUntil("the refusal") { s.shows("name is required") }
        assertEquals(null, app.dataManager.getUserInfo()?.name)
    }

    @Test
    fun referrerCodeIsRegisteredInLatinDigits() {
        // Another account owns the referrer code that this test's account will register.
        server.signInWithProfile("09121110010").referIds += "ab2345"
        val account = server.signInWithProfile("09121110011")
        val s = screen(IdentifierCodeActivity::class.java)
        val button = s.findViewById<View>(R.id.btn)
        // The button is enabled while no referrer is set.
        assertTrue(button.isEnabled)
        // its guide, loaded as the screen opens, shows on "more detail"
        idleUntil("the guide") { s.findViewById<View>(R.id.more_detail).performClick(); dialogShows("راهنمای شناسه معرف") }
        ShadowDialog.getLatestDialog().dismiss()
        // Latin letters with Persian digits. The server records ab2345, so the digits are sent as
        // Latin ones.
        s.findViewById<CustomEditText>(R.id.edtVerify).text = "ab۲۳۴۵"
        button.performClick()
        // The button turns disabled once the referrer is registered.
        idleUntil("the referrer to be registered") { !button.isEnabled }
        assertEquals("ab2345", account.referrer)
        assertEquals("ab2345", app.dataManager.getUserInfo()?.referrer)
        assertTrue(s.shows("معرف شما ثبت شد"))
        // once set, the screen shows it and can't send another
        val again = screen(IdentifierCodeActivity::class.java)
        assertEquals("ab2345", again.findViewById<CustomEditText>(R.id.edtVerify).text)
        assertFalse(again.findViewById<View>(R.id.btn).isEnabled)
    }

    @Test
    fun anUnknownReferrerCodeIsRefusedAndCanBeRetyped() {
        val account = server.signInWithProfile("09121110012")
        val s = screen(IdentifierCodeActivity::class.java)
        s.findViewById<CustomEditText>(R.id.edtVerify).text = "nobody"
        s.findViewById<View>(R.id.btn).performClick()
        idleUntil("the refusal") { s.shows("No such refer id") }
        // A refused code leaves the server's referrer empty and the button usable for another try.
        assertEquals("", account.referrer)
        assertTrue(s.findViewById<View>(R.id.btn).isEnabled)
    }

    @Test
    fun accountHubOpensEditNameReferrerAndIdentityVerification() {
        server.signInWithProfile("09121110020")
        val hub = openLink("app://app.example/account") as UserAccountActivity
        // Each title, taken from resources, must start the matching activity. target() gives the
        // class named by the started intent.
        for ((title, target) in listOf(R.string.txt_edit_user_info to EditUserInfoActivity::class.java,
                R.string.txt_identifier_code to IdentifierCodeActivity::class.java, R.string.txt_identity_verification to IdentityVerificationActivity::class.java)) {
            hub.tapText(hub.getString(title))
            assertEquals(target.name, shadowOf(hub).nextStartedActivity.target())
        }
    }

    /** The chat service can't be had: its stand-in keeps what the screen logs to it. */
    @Test
    fun supportChatIsToldWhoTheUserIsAndTheirLatestTransaction() {
        val account = server.signInWithProfile("09121110030")
        // A credit-settled invoice becomes the account's latest transaction.
        val paid = server.state.checkout.open(account, "charity", 100_000, "charity", emptyMap()).also { settle(it, "credit") }
        assertTrue(openLink("app://app.example/support") is CrispActivity)
        // Waits until the invoice number has been logged under t1_number, then checks the user id
        // and the tracking id.
        idleUntil("the transactions to be logged") { Analytics.events.logged.contains("t1_number" to paid.invoiceNumber) }
        assertEquals("09121110030", Analytics.user.id)
        assertTrue(Analytics.events.logged.contains("t1_track_id" to paid.trackingId))
    }
}
