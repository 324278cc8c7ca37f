package ir.mimelin.android.ui.messaging.channel

import android.app.DownloadManager
import android.content.ClipboardManager
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.idleUntil
import ir.mimelin.android.tapText
import ir.mimelin.android.texts
import ir.mimelin.android.open
import ir.mimelin.android.openMain
import ir.mimelin.android.signInWithProfile
import ir.mimelin.android.startStandIn
import ir.mimelin.android.target
import ir.mimelin.android.tree
import ir.mimelin.android.ui.fullscreenvideo.FullScreenVideoActivity
import ir.mimelin.android.ui.messaging.channel.self.ChannelActivity
import ir.mimelin.android.ui.useful.activity.PhotoViewerActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** The messages tab's channels and a channel's messages. */
@RunWith(RobolectricTestRunner::class)
class ChannelTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    /** The channel of the title, opened from the messages tab. */
    private fun openChannel(phone: String, title: String, unread: String): ChannelActivity {
        server.signInWithProfile(phone)
        val main = openMain("Messages")
        idleUntil("the channels") { main.texts().containsAll(listOf(title, unread)) }
        main.tapText(title)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(ChannelActivity::class.java.name, next.target())
        return open(ChannelActivity::class.java, next)
    }

    @Test
    fun j59TheNewsChannelOpensWithItsMessagesAndTheirMedia() {
        // The news messages are edited in place before the channel opens, so the screen loads the
        // changed messages.
        val news = server.state.showcase.channelMessages.getValue("news")
        val link = System.getProperty("mimelin.baseUrl") + "static/" // on the stand-in
        listOf("image", "video", "audio", "file").forEachIndexed { i, type -> // the last with a charge pin
            news[i] = news[i] + mapOf("attachment" to mapOf("type" to type, "link" to link + type),
                "info" to if (type == "file") mapOf("type" to "pin", "value" to "1234", "operator" to "mci") else null)
        }
        val channel = openChannel("09123330009", "اخبار", "7") // seven unread
        idleUntil("the messages") { channel.texts().containsAll(listOf("خبر 5", "متن خبر 5")) }
        // readUpTo is keyed by phone and channel; a value above 0 means opening the channel sent a
        // read mark.
        assertTrue(server.state.showcase.readUpTo.getValue("09123330009/news") > 0) // what was read is marked read

        // measure(0, 0) uses unspecified specs, and the 1000 by 5000 layout then makes the list
        // bind its rows.
        val list = channel.window.decorView.tree().filterIsInstance<RecyclerView>().first().apply { measure(0, 0); layout(0, 0, 1000, 5000) }
        // A row is a direct child of the list; the view with the id must also be shown, so a
        // hidden view with the same id in that row is skipped.
        fun find(title: String, id: Int) = list.tree().first { row -> row.parent === list && row.tree().any { it is TextView && it.text.toString() == title } }
            .tree().first { it.id == id && it.isShown }
        fun tap(title: String, id: Int) = find(title, id).performClick()
        fun started(): Intent = shadowOf(channel).nextStartedActivity
        tap("خبر 1", R.id.iv_image)
        assertEquals(listOf(PhotoViewerActivity::class.java.name, link + "image"), started().let { listOf(it.target(), it.getStringExtra("param_url")) })
        tap("خبر 2", R.id.iv_status)
        assertEquals(listOf(FullScreenVideoActivity::class.java.name, link + "video"), started().let { listOf(it.target(), it.getStringExtra("VIDEO_URL")) })
        find("خبر 3", R.id.slider_layout_id).tree().first { it is MaterialButton }.performClick() // the audio's play button
        idleUntil("the player to fetch the audio") { server.requests.any { it.requestUrl.toString() == link + "audio" } }
        tap("خبر 4", R.id.empty_state_icon) // the file's icon
        // The file icon must queue a DownloadManager request; index 0 is the first request
        // Robolectric recorded, and its uri is the file link.
        assertEquals(link + "file", shadowOf(shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(0)).uri.toString())
        tap("خبر 4", R.id.button_primary) // the pin's charge button
        // The charge button must start a dial whose number is the expected code around the pin
        // value 1234.
        assertEquals(listOf(Intent.ACTION_DIAL, "*140*#1234#"), started().let { listOf(it.action, it.data!!.schemeSpecificPart) })
        tap("خبر 4", R.id.btnCopyPin) // the pin's copy button
        assertEquals("1234", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun j59AnnouncementsAreTheChannelWithoutAnIdentifier() {
        val channel = openChannel("09123330010", "اعلانات", "1")
        idleUntil("the announcement") { channel.texts().containsAll(listOf("خوش آمدید", "به برنامه خوش آمدید")) }
        // For announcements, reading is recorded on the account by message id, not as a readUpTo
        // position.
        assertTrue("a1" in server.state.accounts.getValue("09123330010").readMessages)
    }
}
