package ir.dorravo

import android.app.Activity
import core.Threads
import ir.mimelin.android.idleUntil
import ir.mimelin.android.startStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.StandInServer

/**
 * The bundled analytics SDK (started by Base through Tracker.init) against the server stand-in's
 * analytics hosts. The SDK keeps its parts in process-wide objects built once, as in one app
 * process; instrumenting its package gives this class a sandbox of its own, so they are built
 * for this class's application and server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["tracking"])
class AnalyticsTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val sdk get() = server.state.sdk

    private fun sent(name: String) = synchronized(server.state) { sdk.events.count { "\"name\":\"$name\"" in it } }

    /** Lets the SDK's thread handle what it was handed (and anything that sets off), then gives its sends a moment to go out. */
    private fun settle() {
        var done = false
        Threads.cpuThread.scheduleDirect { Threads.cpuThread.scheduleDirect { done = true } }
        idleUntil("the SDK thread") { done }
        val moment = System.currentTimeMillis() + 300
        idleUntil("a moment") { System.currentTimeMillis() > moment }
    }

    /** One test: the batch count runs over every event since the SDK started, so the steps keep their order. */
    @Test
    fun eventsWaitForAFullBatchAndASessionStopGoesAtOnce() {
        repeat(4) { EventTracking.trackEvent("batch", mapOf("n" to "$it")) }
        settle()
        // every send starts by refreshing the config: under the batch size (5) none started
        assertTrue(server.answered.none { "sdk-config" in it })
        EventTracking.trackEvent("batch", mapOf("n" to "4"))
        idleUntil("the parcel") { sent("batch") == 5 }
        assertEquals(1, synchronized(server.state) { sdk.parcels.size })

        Robolectric.buildActivity(Activity::class.java).setup().pause().stop() // a session: its start waits, its stop is sent at once
        idleUntil("the session") { synchronized(server.state) { sdk.events.any { "SESSION_STOP" in it } } }
        assertTrue(synchronized(server.state) { sdk.events.any { "SESSION_START" in it } })
    }
}
