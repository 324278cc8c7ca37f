/*
 * Drives the identity verification screen under Robolectric against a StandInServer that is
 * started once for the class and shut down after it. Each test signs in its own phone number, so
 * the accounts kept by the shared server stay apart. fillForm walks the status screen, the form
 * and the review, and the tests then check what the server account stored and what the screen
 * shows. The SMS step reads the expected code from the server's account. The wrong-code test
 * builds a code that differs from it. Clicks go through a helper that idles the main looper, so
 * work posted by a click has run before the next assertion.
 */
package ir.mimelin.android.ui.profile.sections.identityVerification

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.dialogShows
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.shows
import ir.mimelin.android.signInWithProfile
import ir.mimelin.android.startStandIn
import ir.mimelin.android.tree
import ir.mimelin.android.ui.profile.sections.identityVerification.self.view.IdentityVerificationActivity
import ir.mimelin.android.widget.CustomEditText
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInServer

/** Identity verification, from the status screen through the form and its review to the SMS code. */
@RunWith(RobolectricTestRunner::class)
class IdentityVerificationTest {
    companion object {
        private lateinit var server: StandInServer

        /**
         * Runs before the first test and is shared by every test, which is why each test signs in
         * a different phone number.
         */
        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    /**
     * Read on each use rather than stored, since Robolectric sets up a new application for each
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as Base

    /**
     * Idling the main looper after the click runs everything the click posted, so the caller sees
     * the screen after that work is done.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Fills a CustomEditText through its text property; unlike click, nothing is idled afterwards.
     */
    private fun Activity.type(id: Int, text: String) { findViewById<CustomEditText>(id).text = text }

    /** A picture as the crop screen leaves it. */
    private fun picture() = File(app.cacheDir, "cropped.png").apply {
        // Writes an 8 by 8 PNG into the app's cache directory and overwrites the same file on each
        // call. Any readable image file serves as the crop result handed back to the screen.
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Puts one digit into each EditText inside the code view, in tree order, then submits. A code
     * longer than the number of cells throws on indexing.
     */
    private fun Activity.enterCode(code: String) {
        val cells = findViewById<View>(R.id.etCode).tree().filterIsInstance<EditText>()
        code.forEachIndexed { i, digit -> cells[i].setText(digit.toString()) }
        click(R.id.btnSubmit)
    }

    /** Opens the screen, waits for the status and fills the form; with a picture when one is given. */
    private fun fillForm(picture: File?): IdentityVerificationActivity {
        val a = open(IdentityVerificationActivity::class.java, Intent(app, IdentityVerificationActivity::class.java))
        // the status says the details may be sent: its edit button is set visible
        idleUntil("the verification status") { a.findViewById<View>(R.id.btnEdit).visibility == View.VISIBLE }
        // The pre-verification layout must be showing before the start button leads into the form.
        assertTrue(a.findViewById<View>(R.id.layoutPreVerification).isShown)
        a.click(R.id.btnStart)
        a.type(R.id.edtName, "Sara"); a.type(R.id.edtLastName, "Ahmadi"); a.type(R.id.edtNationalId, "0012345678")
        a.type(R.id.edtShebaNumber, "580540105180021273113007")
        if (picture != null) {
            a.click(R.id.selectImageFrame) // the crop screen answers with the cropped picture
            // Hands back the crop screen's result as RESULT_OK with the file's URI.
            // nextStartedActivity is the intent that the click just started.
            shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        }
        a.click(R.id.btnContinue)
        // the review: the terms must be accepted before sending
        assertTrue(a.shows("Sara Ahmadi"))
        // Ticked directly rather than clicked, so that only submit's own click idles the looper.
        a.findViewById<CheckBox>(R.id.cbTerms).isChecked = true
        a.click(R.id.btnSubmit)
        return a
    }

    @Test
    fun detailsAndPictureAreSentThenConfirmedBySmsCode() {
        // The returned account is the server's live record, read after the flow to see what was
        // stored.
        val account = server.signInWithProfile("09121110040")
        val a = fillForm(picture())
        idleUntil("the SMS code screen") { a.findViewById<View>(R.id.etCode) != null }
        // The form's 24 digits come back with an IR prefix as the iban. The phone comes from the
        // signed-in account. The picture is stored under the server's own name, not cropped.png.
        assertEquals(mapOf("firstName" to "Sara", "lastName" to "Ahmadi", "nationalId" to "0012345678", "phone" to "09121110040",
            "iban" to "IR580540105180021273113007", "picture" to "image.png"), account.identity)
        // The code the server generated for this account. The non-null assertion fails the test if
        // no code was issued.
        a.enterCode(account.verificationCode!!)
        // The ?. lets the wait keep polling while the status layout is not yet in the view tree.
        idleUntil("the status screen") { a.findViewById<View>(R.id.layoutVerificationStatus)?.isShown == true }
        assertEquals("verifying", account.verificationStatus)
        assertTrue(a.shows(a.getString(R.string.label_verifying)))
    }

    @Test
    fun withoutAPictureTheServerRefusesAndTheReviewStays() {
        val account = server.signInWithProfile("09121110041")
        // With no picture, the review is submitted without one and the server refuses it.
        val a = fillForm(null)
        idleUntil("the refusal") { a.shows("A picture is required") }
        // After the refusal, the server status is unchanged and the review, with its terms box, is
        // still on screen.
        assertEquals("unverified", account.verificationStatus)
        assertTrue(a.findViewById<View>(R.id.cbTerms).isShown)
    }

    @Test
    fun aRejectedUserIsOfferedSupportAndTheFormAgain() {
        // Seeds the account as already rejected, with a first name so that the form's prefill can
        // be checked at the end.
        server.signInWithProfile("09121110042").apply { identity["firstName"] = "Sara"; verificationStatus = "rejected" }
        val a = open(IdentityVerificationActivity::class.java, Intent(app, IdentityVerificationActivity::class.java))
        idleUntil("the verification status") { a.findViewById<View>(R.id.layoutVerificationStatus).isShown }
        assertTrue(a.shows(a.getString(R.string.label_rejected)))
        a.click(R.id.btnContactSupport)
        // Contact support starts an activity for a fixed URL. The test reads it from the next
        // started intent without launching anything.
        assertEquals("https://company.example/support", shadowOf(a).nextStartedActivity.dataString)
        a.click(R.id.btnMoreInfo) // the guide comes from the server
        // Waits for a dialog showing a title the server supplies.
        idleUntil("the guide") { dialogShows("راهنمای احراز هویت") }
        ShadowDialog.getLatestDialog().dismiss()
        a.click(R.id.btnEdit)
        // Edit reopens the form filled from the stored identity.
        assertEquals("Sara", a.findViewById<CustomEditText>(R.id.edtName).text)
    }

    @Test
    fun aWrongSmsCodeIsRefusedAndTheDetailsStayUnconfirmed() {
        val account = server.signInWithProfile("09121110043")
        val a = fillForm(picture())
        idleUntil("the SMS code screen") { a.findViewById<View>(R.id.etCode) != null }
        // Picks whichever of two codes is not the real one, so the code sent is wrong whatever the
        // server generated.
        a.enterCode(if (account.verificationCode == "11111") "22222" else "11111")
        idleUntil("the refusal") { a.shows("The code is not valid") }
        // A refused code leaves the server status unverified.
        assertEquals("unverified", account.verificationStatus)
    }
}
