/*
 * Drives AppFirebaseMessagingService directly against a local server and Robolectric's
 * notification shadows. The message tests build a RemoteMessage from a Bundle of FCM keys, pass it
 * to onMessageReceived, and inspect the posted notification and the intent inside its
 * PendingIntent. The token tests call onNewToken and then poll the server's per-account
 * notificationIds, keyed by the device uid. The server starts once for the whole class, so
 * accounts and the request log persist across tests, and each test uses its own phone number.
 */
package ir.mimelin.android.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import ir.mimelin.android.Base
import ir.mimelin.android.idleUntil
import ir.mimelin.android.resolved
import ir.mimelin.android.signIn
import ir.mimelin.android.startStandIn
import ir.mimelin.android.target
import ir.mimelin.android.ui.wallet.wallet.view.WalletActivity
import java.io.File
import kotlin.concurrent.thread
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** A push message becomes a notification (with its picture) that opens its target; the push token reaches the server only for a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    /**
     * Every read of this property builds and creates a new service instance.
     */
    private val service get() = Robolectric.buildService(AppFirebaseMessagingService::class.java).create().get()

    /**
     * Returns the token the server holds for the phone on this device, found by the uid the data
     * manager reports; getValue throws if the phone has no account, so call it only after signIn.
     */
    private fun registered(phone: String) = server.state.accounts.getValue(phone).notificationIds[app.dataManager.getDeviceUid()]

    @Test
    fun notificationWithItsPictureOpensTheMessagesLink() {
        // Writes an 8x8 PNG to the cache so the notification's image key can point to a local file
        // URI.
        val picture = File(app.cacheDir, "push.png").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val message = RemoteMessage(Bundle().apply {
            // These gcm.n keys are RemoteMessage's notification fields: the enable flag, title,
            // body and image.
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Wallet")
            putString("gcm.n.body", "Your wallet was charged")
            putString("gcm.n.image", Uri.fromFile(picture).toString())
            // This is the data payload: i is the link the notification opens, and each sp entry's
            // k and v become a string extra on the opened intent, as the asserts below check.
            putString("data", """{"i":"app://app.example/wallet","sp":[{"k":"from","v":"push"}]}""")
        })
        // Read once, because the getter would build a second service.
        val service = service
        thread { service.onMessageReceived(message) }.join() // FCM calls it off the main thread, where Picasso may load
        // getNotification(0) reads the notification posted with id 0.
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(0)
        assertEquals("Your wallet was charged", shadowOf(shown).contentText)
        assertNotNull(shadowOf(shown).bigPicture)
        // The last intent the PendingIntent saved is the one a tap sends.
        val opens = shadowOf(shown.contentIntent).savedIntents.last()
        assertEquals(Intent.ACTION_VIEW, opens.action)
        assertEquals("app://app.example/wallet", opens.dataString)
        assertEquals(WalletActivity::class.java.name, opens.resolved().target())
        assertEquals("push", opens.getStringExtra("from"))
    }

    @Test
    fun aDataOnlyMessagePostsNoNotification() {
        // This bundle has no gcm.n keys, only data, so the notification manager must stay empty.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("data", """{"i":"app://app.example/wallet"}""") }))
        assertEquals(0, shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).size())
    }

    @Test
    fun tokenWaitsForSignInThenIsRegistered() {
        service.onNewToken("token-1") // signed out: kept on the device only
        server.signIn("09121110030")
        app.registerPushToken() // as a sign-in does
        // Registration happens asynchronously, so the test polls until the server holds any token
        // for this phone and device.
        idleUntil("the push id") { registered("09121110030") != null }
        assertEquals("token-1", registered("09121110030"))
        // Exactly one notification/id request must carry token-1; body.clone() reads a copy so the
        // recorded body is not consumed by readUtf8.
        assertEquals(1, server.requests.count { it.path!!.endsWith("notification/id") && "token-1" in it.body.clone().readUtf8() })
    }

    @Test
    fun newTokenOfASignedInUserIsSentAtOnce() {
        server.signIn("09121110031")
        // No register call follows, so onNewToken itself must send the token because the user is
        // already signed in.
        service.onNewToken("token-2")
        idleUntil("the push id") { registered("09121110031") != null }
        assertEquals("token-2", registered("09121110031"))
    }
}
