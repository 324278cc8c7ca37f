package ir.mimelin.android.ui.evrato.insurance.bime_bazaar

import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.startStandIn
import ir.mimelin.android.tree
import ir.mimelin.android.utils.LoginMode
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StandInServer

/** The rules the insurance purchases rest on: the policy holder's details must be whole and plausible. */
@RunWith(RobolectricTestRunner::class)
class InsuranceRulesTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    @Test
    fun theHolderNeedsABirthYearInRangeAndAMobileNumber() {
        // Stores the server's sign-in result in the app as a logged-in session, so the flow opens
        // without the login screens.
        app.dataManager.submitTransfer(LoginMode.LOGGED_IN_MODE_SERVER, server.state.signIn("09128000001"), "r", "Bearer")
        val a = toThirdPartyReview()
        a.shown()!!.view!!.findViewById<View>(R.id.navigateButton).performClick()
        a.at("InsuranceUserInfo")
        val form = a.shown()!!.view!!
        // Sets a field's text directly, so the form reacts as if the text had been typed.
        fun type(id: Int, text: String) { form.findViewById<TextView>(id).text = text }
        // single fails unless the form has exactly one MaterialButton, the submit.
        val submit = form.tree().filterIsInstance<MaterialButton>().single()
        mapOf(R.id.fieldFirstName to "علی", R.id.fieldLastName to "رضایی", R.id.fieldMonth to "04", R.id.fieldDay to "09",
            R.id.fieldNationalId to "0012345679", R.id.fieldPhone to "09128000001").forEach { (id, t) -> type(id, t) }
        assertFalse(submit.isEnabled) // no birth year yet
        type(R.id.fieldYear, "1250") // before 1299
        assertFalse(submit.isEnabled)
        // 1370 is within the range, and every other field is already valid, so submit turns on.
        type(R.id.fieldYear, "1370")
        assertTrue(submit.isEnabled)
        type(R.id.fieldPhone, "12345678901") // eleven digits, but no mobile number
        assertFalse(submit.isEnabled)
    }
}
