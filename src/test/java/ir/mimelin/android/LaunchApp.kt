package ir.mimelin.android

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assume.assumeTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/**
 * The start command (README): starts the server stand-in, launches the manifest's launcher activity
 * under the manifest's application, runs the main looper until the app has routed, and prints the
 * screen it routed to. It runs only with -Dlaunch, and its name is outside surefire's default includes.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    companion object {
        private var server: StandInServer? = null

        /** Before the application is made, so that its first calls already reach the stand-in. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            assumeTrue(System.getProperty("launch") != null)
            val url = StandInServer().also { server = it }.start()
            System.setProperty("mimelin.baseUrl", url)
            System.setProperty("dorravo.baseUrl", url)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.shutdown()
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val landing = Robolectric.buildActivity(activityClass(launch.component!!.className), launch).setup().get()
        val answered = server!!.answered
        // The main looper runs the splash animation and the Rx results; the handshake and the
        // animation's loading run on background threads, in real time.
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline &&
            (shadowOf(landing).peekNextStartedActivity() == null || answered.none { it.startsWith("POST handshake") })) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        println("=== ${app.javaClass.name} started ${landing.javaClass.simpleName}; the server stand-in answered: $answered")
        val next = shadowOf(landing).nextStartedActivity
        val screen = if (next == null) landing.also { println("(no route taken within 20 s)") }
        else Robolectric.buildActivity(activityClass(next.component!!.className), next).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val content = screen.findViewById<ViewGroup>(android.R.id.content)
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        content.layout(0, 0, 480, 800)
        println("=== first screen: ${screen.javaClass.simpleName} (title: ${screen.title}) ===")
        print(content, "")
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(name: String) = Class.forName(name) as Class<Activity>

    private fun print(view: View, indent: String) {
        val id = if (view.id == View.NO_ID || view.id ushr 24 == 0) "" else " #" + runCatching { view.resources.getResourceEntryName(view.id) }.getOrElse { view.id.toString() }
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val hidden = when (view.visibility) { View.GONE -> " (gone)"; View.INVISIBLE -> " (invisible)"; else -> "" }
        println("$indent${view.javaClass.simpleName}$id [${view.left},${view.top} ${view.width}x${view.height}]$text$hidden")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
