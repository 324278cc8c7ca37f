/*
 * Receives Firebase Cloud Messaging events, shows them as system notifications and registers the
 * device's push token with the backend. onNewToken passes the token to registerToken, which stores
 * it through dataManager. When the user is authorized, registerToken also sends it to the server
 * and lets NotificationIdCallback observe the reply. onMessageReceived shows a notification only
 * when the message has a notification payload, then refreshes or adjusts whichever activity Base
 * reports as current. showNotification decodes an optional JSON "data" field into FireBaseData to
 * decide what a tap opens, keeping that in the shared intent field before wrapping it in a
 * PendingIntent.
 */
package ir.mimelin.android.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import app.datamanager.PaymentCallback2
import app.util.SchedulerTransformer
import app.util.logInfo
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.service.FireBaseData
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.main.view.MainActivity
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class AppFirebaseMessagingService : Hilt_AppFirebaseMessagingService() {

    @Inject
    lateinit var dataManager: PaymentCallback2
    @Inject
    lateinit var gson: Gson
    /**
     * Shared by showNotification, which assigns it on every branch before reading it, so it is
     * never read uninitialized there.
     */
    lateinit var intent: Intent

    override fun onCreate() {
        super.onCreate()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        logInfo("fcm ${remoteMessage.notification?.body}")
        // Data-only messages are not displayed, but they still reach the activity handling below.
        if (remoteMessage.notification != null) {
            showNotification(remoteMessage)
        }
        try {
            // MainActivity reloads user info, any other BaseActivity hides the keyboard through
            // its presenter if it has one, and other activities are left alone.
            when (val topActivity = (Base.get() as Base).currentActivity) {
                is MainActivity -> topActivity.refreshUserInfo()
                is BaseActivity -> topActivity.presenter?.hideKeyboard()
            }
        } catch (e: Exception) {
        }
    }

    override fun onNewToken(token: String) {
        logInfo("FCM Token received")

        registerToken(token)
    }

    fun registerToken(token: String) {
        // The token is stored before the authorization check, so an unauthorized user still keeps
        // it and only the server call is skipped.
        dataManager.setNotificationId(token)
        if (!dataManager.isAuthorized) return
        val deviceId = dataManager.getDeviceUid()
        val params = hashMapOf<String, String>()
        params["notificationId"] = token
        params["provider"] = "firebase"
        params["bundleId"] = "ir.mimelin.android"
        params["uniqueId"] = deviceId
        params["distributionChannel"] = Base.get().getString(R.string.distribution_channel)

        // Each call gets its own composite, which NotificationIdCallback disposes once the request
        // completes.
        val compositeDisposable = CompositeDisposable()
        compositeDisposable.add(
                dataManager.registerNotificationId(params)
                        .compose(SchedulerTransformer().compose())
                        .subscribeWith(NotificationIdCallback(compositeDisposable))
        )
    }

    fun showNotification(remoteMessage: RemoteMessage) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // A missing "data" key gives null here, which leads to the empty Intent in the run branch.
        val fireBaseData = if (remoteMessage.data["data"] != null)
            gson.fromJson(remoteMessage.data["data"], FireBaseData::class.java)
        else null
        fireBaseData?.let {
            // A non-empty intent string becomes an ACTION_VIEW on that URI carrying the int,
            // string and long extras; an empty one opens MainActivity.
            if (it.intent.isNotEmpty()) {
                intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(it.intent)
                    it.intParams.forEach {
                        putExtra(it.key, it.value)
                    }
                    it.stringParams.forEach {
                        putExtra(it.key, it.value)
                    }
                    it.longParams.forEach {
                        putExtra(it.key, it.value)
                    }
                }
            } else {
                intent = Intent(this, MainActivity::class.java)
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        } ?: run {
            intent = Intent()
        }
        val stackBuilder = TaskStackBuilder.create(applicationContext)
        // Adds the target activity's declared parent chain, so pressing Back after a tap goes up
        // through the parents.
        stackBuilder.addNextIntentWithParentStack(intent)

        val pendingIntent: PendingIntent? =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)

        // Falls back to "fcmDefaultChannel" when the message names no channel.
        val channelId = remoteMessage.notification?.channelId ?: "fcmDefaultChannel"

        val defaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val mNotificationBuilder =
                NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.logo)
                        .setContentTitle(remoteMessage.notification?.title)
                        .setContentText(remoteMessage.notification?.body)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)

        // Picasso's get() loads the bitmap synchronously on the calling thread before the
        // notification is built.
        if (remoteMessage.notification?.imageUrl != null) {
            val bigPictureStyle = NotificationCompat.BigPictureStyle()
            mNotificationBuilder.setStyle(
                    bigPictureStyle.bigPicture(
                            Picasso.get()
                                    .load(
                                            remoteMessage.notification?.imageUrl
                                    ).get()
                    )
            )
        }
        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // From Android 8.0 a notification must belong to an existing channel, so the channel is
        // created here before posting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                    NotificationChannel(channelId, "ChannelFirebase", NotificationManager.IMPORTANCE_HIGH)
            mNotificationManager.createNotificationChannel(notificationChannel)
        }
        // With the fixed id 0, each new notification replaces the one already shown.
        mNotificationManager.notify(0, mNotificationBuilder.build())
    }
}
