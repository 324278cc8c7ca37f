/*
 * Checks two rules of CarServicesActivity against a shared StandInServer. First, the vehicle save
 * form enables its button only once all three fields are filled, and in guest mode a click shows a
 * sheet instead of posting the card. Second, an inquiry with a number the server does not know
 * keeps the inquiry screen and reports a snackbar message. carServices writes a signed-in session
 * into dataManager directly and then waits for MyCarsFragment. inquireUnknown skips the cards and
 * navigates straight to an inquiry through carNavController.
 */
package ir.mimelin.android.ui.venesh.view

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.navigation.NavDirections
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.startStandIn
import ir.mimelin.android.tree
import ir.mimelin.android.ui.venesh.myCars.MyCarsFragment
import mycars.MyCarsFragmentDirections
import ir.mimelin.android.ui.venesh.negativeScore.InquireNegativeCertificateScoreFragment
import ir.mimelin.android.utils.LoginMode
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.FragmentInquire
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInServer

/** The rules the car-service jobs rest on: a card is saved whole and only when signed in; a VIN or licence the police don't know goes nowhere. */
@RunWith(RobolectricTestRunner::class)
class CarServicesRulesTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    private fun carServices(phone: String): CarServicesActivity {
        // Stores the server's sign-in result as a LOGGED_IN_MODE_SERVER session, so the activity
        // opens signed in without the login screens.
        app.dataManager.submitTransfer(LoginMode.LOGGED_IN_MODE_SERVER, server.state.signIn(phone), "r", "Bearer")
        return open(CarServicesActivity::class.java, Intent(app, CarServicesActivity::class.java)).also { a ->
            idleUntil("my cars") { a.shown() is MyCarsFragment }
        }
    }

    /**
     * The host's primaryNavigationFragment is the current navigation destination; it is null while
     * nothing is attached.
     */
    private fun CarServicesActivity.shown() = supportFragmentManager.findFragmentById(R.id.host)?.childFragmentManager?.primaryNavigationFragment

    @Test
    fun aVehicleCardIsSavedOnlyWithEveryFieldAndWhenSignedIn() {
        val a = carServices("09127000001")
        // The mini floating button on my cars opens the vehicle save form.
        a.shown()!!.view!!.tree().filterIsInstance<FloatingActionButton>().first { it.size == FloatingActionButton.SIZE_MINI }.performClick()
        idleUntil("the save form") { a.shown() !is MyCarsFragment }
        val fields = a.shown()!!.view!!.tree().filterIsInstance<CustomEditText>()
        val save = a.shown()!!.view!!.tree().filterIsInstance<MaterialButton>().single()
        // With the plate and model filled but the card number still empty, the save button must
        // stay disabled.
        fields[0].setText("12ب345-67"); fields[1].setText("پراید")
        assertFalse(save.isEnabled)
        fields[2].setText("1234567")
        assertTrue(save.isEnabled)
        // Switching to guest mode after the form is complete makes the click test the sign-in rule
        // alone, not the field rule.
        app.dataManager.setLoggedInMode(LoginMode.LOGGED_IN_MODE_GUEST)
        save.performClick()
        // Runs the queued main-looper work so the click's sheet or request has happened before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }) // the must-login sheet
        // No POST user/bills appears among the answered requests, so nothing about the card
        // reached the server.
        assertTrue(server.answered.none { it.startsWith("POST user/bills") })
    }

    /** Inquires about the number on a fresh car services screen, from the inquiry the direction opens; returns the message shown. */
    private fun inquireUnknown(phone: String, direction: NavDirections, number: String): String? {
        val a = carServices(phone)
        // Navigates straight to the inquiry destination instead of opening it from a saved card.
        a.carNavController.navigate(direction)
        shadowOf(Looper.getMainLooper()).idle()
        val form = a.shown()!!.view as FragmentInquire
        form.etCar.setText(number)
        form.btn.performClick()
        // The snackbar is read from the activity, and its appearance marks that the server's
        // answer was handled.
        idleUntil("the answer") { a.snackbar != null }
        // The unknown number must not move the flow on: the inquiry fragment is still the current
        // destination.
        assertTrue(a.shown() is InquireNegativeCertificateScoreFragment)
        // Returns the text of the snackbar's first TextView, or null if it has none.
        return a.snackbar?.view?.tree()?.filterIsInstance<TextView>()?.firstOrNull()?.text?.toString()
    }

    @Test
    fun anUnknownVinOrLicenceIsReportedAndTheInquiryStays() {
        assertEquals("No vehicle has this VIN", inquireUnknown("09127000002", MyCarsFragmentDirections.actionToTechnicalVisit().apply { setVinNumber("") }, "WVWZZZ1JZXW000000"))
        assertEquals("No licence has this number", inquireUnknown("09127000003", MyCarsFragmentDirections.actionToInquireNegativeCertificateScore().apply { setLicenceNumber("") }, "9999999999"))
    }
}
