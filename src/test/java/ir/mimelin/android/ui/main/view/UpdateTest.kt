package ir.mimelin.android.ui.main.view

import android.content.Intent
import android.widget.TextView
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.startStandIn
import ir.mimelin.android.target
import ir.mimelin.android.utils.LoginMode
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInServer

// The handshake's versionCheck, read when the main screen starts (the app sends build 412). One class
// per verdict: the handshake goes out as the application is made, before a test can change the stand-in.
private lateinit var server: StandInServer

/** Starts a stand-in whose latest and minimum builds are these; before the application (and its handshake) is made. */
private fun serve(latest: Int, minimum: Int) { server = startStandIn().apply { state.latestBuild = latest; state.minimumBuild = minimum } }

/** Signs in and opens the main screen once the handshake has answered. */
private fun main(): MainActivity {
    val app = RuntimeEnvironment.getApplication() as Base
    app.dataManager.submitTransfer(LoginMode.LOGGED_IN_MODE_SERVER, server.state.signIn("09121110020"), "r", "Bearer")
    idleUntil("the handshake") { app.appConfig != null }
    return open(MainActivity::class.java, Intent(app, MainActivity::class.java))
}

@RunWith(RobolectricTestRunner::class)
class OptionalUpdateTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = serve(latest = 413, minimum = 400)
        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    @Test
    fun newerBuildIsOfferedAndUpdateOpensTheStore() {
        val a = main()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Build 413 is available", dialog.findViewById<TextView>(R.id.tvMessage).text.toString())
        dialog.findViewById<TextView>(R.id.btnUpdate).performClick()
        val store = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(server.state.storeUri, store.dataString)
    }

    @Test
    fun laterClosesTheOfferAndOpensNothing() {
        val a = main()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.btnLater).performClick()
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(a).nextStartedActivity)
    }
}

@RunWith(RobolectricTestRunner::class)
class ForcedUpdateTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = serve(latest = 420, minimum = 413)
        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    @Test
    fun deprecatedBuildMustUpdate() {
        val next = shadowOf(main()).nextStartedActivity
        assertEquals(ForceUpdateActivity::class.java.name, next.target())
        val force = open(ForceUpdateActivity::class.java, next)
        force.findViewById<TextView>(R.id.btnUpdate).performClick()
        assertEquals(server.state.storeUri, shadowOf(force).nextStartedActivity.dataString)
    }
}
