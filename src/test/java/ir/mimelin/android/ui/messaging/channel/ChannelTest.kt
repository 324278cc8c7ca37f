package ir.mimelin.android.ui.messaging.channel

import ir.mimelin.android.Base
import ir.mimelin.android.idleUntil
import ir.mimelin.android.tapText
import ir.mimelin.android.texts
import ir.mimelin.android.open
import ir.mimelin.android.openMain
import ir.mimelin.android.signInWithProfile
import ir.mimelin.android.startStandIn
import ir.mimelin.android.target
import ir.mimelin.android.ui.messaging.channel.self.ChannelActivity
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

/** J59: the messages tab's channels and a channel's messages. */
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
    fun j59TheNewsChannelOpensWithItsMessages() {
        val channel = openChannel("09123330009", "اخبار", "7") // seven unread
        idleUntil("the messages") { channel.texts().containsAll(listOf("خبر 5", "متن خبر 5")) }
        assertTrue(server.state.showcase.readUpTo.getValue("09123330009/news") > 0) // what was read is marked read
    }

    @Test
    fun j59AnnouncementsAreTheChannelWithoutAnIdentifier() {
        val channel = openChannel("09123330010", "اعلانات", "1")
        idleUntil("the announcement") { channel.texts().containsAll(listOf("خوش آمدید", "به برنامه خوش آمدید")) }
        assertTrue("a1" in server.state.accounts.getValue("09123330010").readMessages)
    }
}
