package ir.mimelin.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** Starts a server stand-in and points the app's settings at it; call before the application is made (@BeforeClass). */
fun startStandIn(): StandInServer = StandInServer().also {
    val url = it.start()
    System.setProperty("mimelin.baseUrl", url)
    System.setProperty("dorravo.baseUrl", url)
}

/** Runs the main looper (and gives background threads real time) until done() holds. */
fun idleUntil(what: String, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 15_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }
}

/** Builds the activity the intent names, as the app would start it. */
fun <T : Activity> open(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().visible().get()

fun Intent.target(): String = component!!.className

/** The view and everything under it. */
fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())
