package ir.mimelin.android

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import java.time.Duration
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.ui.onboarding.OnBoardingActivity
import ir.mimelin.android.utils.LoginMode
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
import server.StandInServer

/** The onboarding slides, and leaving them for the main screen or sign-in. */
@RunWith(RobolectricTestRunner::class)
class OnBoardingTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    private fun onBoarding() = open(OnBoardingActivity::class.java, Intent(app, OnBoardingActivity::class.java))

    /**
     * Takes the first TextView whose text equals the string resource; it throws if no view shows
     * that text.
     */
    private fun button(a: OnBoardingActivity, text: Int) = a.window.decorView.tree().first { it is TextView && it.text.toString() == a.getString(text) }

    @Test
    fun showsThreeSlidesWithTheFirstTexts() {
        val a = onBoarding()
        assertEquals(3, a.sliderList.size)
        assertTrue(a.window.decorView.tree().any { it is TextView && it.text.toString() == a.getString(R.string.onboarding_title_flight) })
        // Only opening the slides leaves the flag false.
        assertFalse(app.dataManager.shouldShowOnboarding()) // the onboarding flag is true once the slides are done
    }

    @Test
    fun nextAndBackMoveBetweenSlides() {
        val a = onBoarding()
        val pager = a.window.decorView.tree().filterIsInstance<ViewPager2>().single()
        button(a, R.string.next).performClick()
        // The page change animates, so the main looper must run past it before the pager reports
        // its new item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the pager settles on the slide
        assertEquals(1, pager.currentItem)
        button(a, R.string.back).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun startMarksOnboardingSeenAndOpensSignInWhenSignedOut() {
        val a = onBoarding()
        // The skip button is the one that ends the slides and routes.
        button(a, R.string.skip).performClick()
        // Skipping sets the flag that marks onboarding as seen.
        assertTrue(app.dataManager.shouldShowOnboarding())
        assertEquals(AuthActivity::class.java.name, shadowOf(a).nextStartedActivity.target())
        // The slides close themselves once they have routed.
        assertTrue(a.isFinishing)
    }

    @Test
    fun startOpensMainWhenSignedIn() {
        app.dataManager.submitTransfer(LoginMode.LOGGED_IN_MODE_SERVER, server.state.signIn("09120000001"), "r", "Bearer")
        val a = onBoarding()
        button(a, R.string.skip).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.target())
    }
}
