/*
 * Application subclass that starts app-wide services at launch and holds state shared by the rest
 * of the app. onCreate runs its setup in order: it creates the main-thread handler, sends the
 * config handshake, registers itself for activity lifecycle callbacks and then registers the push
 * token with the backend. Both the handshake answer and the activity-started callback feed
 * MainActivity's update check, so whichever arrives second sees the other's result. It also keeps
 * a keyed markup cache, one shared two-minute countdown whose listeners are plain function fields,
 * and static accessors to the instance set during construction.
 */
package ir.mimelin.android

import analytics.Analytics
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.multidex.MultiDex
import com.github.dhaval2404.imagepicker.ImagePickerActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.yalantis.ucrop.UCropActivity
import app.config.AppConfigResponse
import dagger.hilt.android.HiltAndroidApp
import app.datamanager.PaymentCallback2
import app.ui.inquiry.GlideImageLoader
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.widget.bannerslider.Slider
import javax.inject.Inject
import markup.MarkupResponse
import app.network.ApiObserver
import io.reactivex.observers.DisposableObserver
import okhttp3.ResponseBody
import com.google.android.gms.security.ProviderInstaller
import tracking.Tracker
import app.util.FontUtils
import app.util.SchedulerTransformer
import app.util.logInfo
import app.util.logVerbose
import app.util.warmUp
import app.util.descendants
import app.util.height
import app.util.width

@HiltAndroidApp
open class Base : Hilt_Base(), Application.ActivityLifecycleCallbacks {

    /**
     * Filled by the handshake in loadAppConfig and stays null until that succeeds; it is passed as
     * is to the update check.
     */
    var appConfig: AppConfigResponse? = null
        private set
    /**
     * Shared by every registerNotificationId call and never reset in this class, so the cap on
     * retries after a 400 covers the whole process life, not one registration.
     */
    private var retryCount = 0
    var isActive = false
    /**
     * Set on every onActivityStarted and never cleared here, so it can still point at an activity
     * that has since stopped.
     */
    var currentActivity: Activity? = null
        private set

    init {
        // Runs during construction, so the companion accessors work even before onCreate; until an
        // instance exists, get() and getInstance() throw on the !! check.
        application = this
    }

    @set:Inject
    lateinit
    var dataManager: PaymentCallback2

    @set:Inject
    lateinit
    var compositeDisposable: io.reactivex.disposables.CompositeDisposable

    @set:Inject
    lateinit
    var schedulerProvider: SchedulerTransformer

    /**
     * Acts as a small map: a list of key and item-list pairs searched in order.
     */
    private val markupList: MutableList<Pair<String, ArrayList<MarkupResponse.MarkupItem>>> = ArrayList()
    var serverSetting: String? = null
    val notificationIds: ArrayList<String> = ArrayList()
    /**
     * 120000 ms at a 1000 ms interval gives about 120 ticks per run.
     */
    val timerDuration = 120000L
    val timerInterval = 1000L
    /**
     * Guards startTimer so only one countdown runs at a time; it is cleared on start and set again
     * only in onFinish.
     */
    var timerReady = true
        private set
    var onTimerStart: (() -> Unit)? = null
    var onTimerTick: ((String) -> Unit)? = null
    var onTimerFinish: (() -> Unit)? = null

    private fun registerNotificationId(notificationId: String) {
        // Unauthorized users are skipped without a request; callers have already stored the id, so
        // a later registerPushToken can still send it.
        if (!dataManager.isAuthorized) return
        val uniqueId = dataManager.getDeviceUid()

        val map = HashMap<String, String>()
        map["notificationId"] = notificationId
        map["provider"] = "firebase"
        map["bundleId"] = "ir.mimelin.android"
        map["uniqueId"] = uniqueId
        map["distributionChannel"] = Base.get().getString(R.string.distribution_channel)


        compositeDisposable.add(
                dataManager.registerNotificationId(map)
                        .compose(schedulerProvider.compose())
                        .subscribeWith(object : DisposableObserver<retrofit2.Response<ResponseBody>>() {
                            override fun onComplete() {
                                logInfo("BasePresenter notification id register complete")
                            }

                            override fun onNext(response: retrofit2.Response<ResponseBody>) {
                                // A rejected id is retried with a freshly fetched token, a few times at most
                                if (response.code() == 400 && retryCount < 3) {
                                    // The fresh token is stored before re-registering, so later
                                    // calls reuse it; the counter is only raised inside this
                                    // asynchronous listener.
                                    FirebaseMessaging.getInstance().token.addOnSuccessListener {
                                        dataManager.setNotificationId(it)
                                        registerNotificationId(it)
                                        retryCount++
                                    }
                                }

                                // A 400 also reaches this branch and is logged as a failure even
                                // while its retry is under way.
                                if (response.isSuccessful && response.code() == 200) {
                                    logInfo("BasePresenter notification id register")
                                } else {
                                    logVerbose("BasePresenter notification register failed")
                                }
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                            }
                        })
        )
    }

    fun registerPushToken() {
        try {
            // A stored id is registered directly; with none stored, Firebase is asked for a token,
            // which is saved first so later calls skip the fetch.
            dataManager.getNotificationId()?.let(::registerNotificationId) ?: run {
                FirebaseMessaging.getInstance().token.addOnSuccessListener {
                    dataManager.setNotificationId(it)
                    registerNotificationId(it)
                }
            }
        } catch (e: Exception) {
        }

    }



    fun startTimer() {
        if (!timerReady) return
        timerReady = false
        // The timer is built on the main looper, so its ticks and finish run on the main thread
        // whichever thread calls startTimer.
        Handler(Looper.getMainLooper()).post {
            object : CountDownTimer(timerDuration, timerInterval) {
                init {
                    // Called while the timer object is being constructed, just before start().
                    onTimerStart?.invoke()
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Example: 95000 ms left gives 95 seconds, shown as min 1 and second 35
                    // through the elapsed_time string.
                    val remainingSeconds = (millisUntilFinished / 1000).toInt()
                    val second = remainingSeconds % 60
                    val min = remainingSeconds / 60
                    onTimerTick?.invoke(getString(R.string.elapsed_time, min, second))

                }


                override fun onFinish() {
                    // The timer is marked ready before the listener runs, so onTimerFinish may
                    // call startTimer again.
                    timerReady = true
                    onTimerFinish?.invoke()
                }
            }.start()
        }

    }


    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex has to be installed here, before onCreate loads classes from secondary dex
        // files on older Android versions.
        MultiDex.install(this)
    }


    // Replaces any items already stored under the same key
    fun putMarkup(markupKey: String, markupItems: ArrayList<MarkupResponse.MarkupItem>) {
        // Removing and then adding moves a replaced key to the end of the list and keeps one entry
        // per key.
        markupList.firstOrNull { it.first == markupKey }?.let { markupList.remove(it) }
        markupList.add(Pair(markupKey, markupItems))
    }

    fun getMarkup(markupKey: String): ArrayList<MarkupResponse.MarkupItem>? {
        // Returns null when the key was never put.
        return markupList.firstOrNull() { it.first == markupKey }?.second
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        logInfo("Lifecycle: " + activity.javaClass.simpleName + " Created ");
    }

    override fun onActivityDestroyed(activity: Activity) {
        logInfo("Lifecycle: " + activity.javaClass.simpleName + " Destroyed ");
    }

    override fun onActivityPaused(activity: Activity) {
        logInfo("Lifecycle: " + activity.javaClass.simpleName + " Paused ");
    }

    override fun onActivityResumed(activity: Activity) {
        logInfo("Lifecycle: " + activity.javaClass.simpleName + " Resumed ");
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        logInfo("Lifecycle: " + activity.javaClass.simpleName + " SaveInstanceState ");
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
        // Any exception while restyling is dropped, so the callback still logs and runs the update
        // check.
        try {
            // Applies the app font to the text views of the image picker and crop screens
            if (activity is ImagePickerActivity || activity is UCropActivity) {
                (activity.findViewById<View>(android.R.id.content) as? ViewGroup)
                        ?.getChildAt(0)
                        ?.descendants()
                        ?.forEach {
                            // The text view showing the images title is centred, laid out right to
                            // left and given toolbar layout params from width() and height().
                            if (it is TextView && it.text == applicationContext.getString(R.string.images)) {
                                it.typeface = FontUtils.getRegularFont(applicationContext)
                                it.layoutParams = Toolbar.LayoutParams(width(), height())
                                it.gravity = Gravity.CENTER
                                it.layoutDirection = View.LAYOUT_DIRECTION_RTL
                                it.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                            }

                            (it as? TextView?)?.typeface = FontUtils.getRegularFont(applicationContext)
                        }
            }
        } catch (e: Exception) {
        }
        logInfo("Lifecycle: " + activity.javaClass.simpleName + " Started ");

        try {
            // Covers a MainActivity that starts after the handshake; if it starts first, appConfig
            // is still null here and the handshake success handler repeats the check.
            if (activity is ir.mimelin.android.ui.main.view.MainActivity) activity.mPresenter.checkForUpdate(appConfig)
        } catch (e: Exception) {
        }

    }

    override fun onActivityStopped(activity: Activity) {
        logInfo("Lifecycle: " + activity.javaClass.simpleName + " Stopped ");
    }

    companion object {
        private var application: Base? = null

        fun get(): Context {
            // Throws NullPointerException if no Base has been constructed.
            return application!!.applicationContext
        }

        fun getInstance(): Base {
            return application!!
        }

        @Volatile
        private var mainHandler: Handler? = null

        fun handler(): Handler? {
            return mainHandler
        }
    }

    override fun onCreate() {
        // Hilt injects the lateinit fields in this call, so dataManager and the others may be used
        // only after it.
        super.onCreate()
        Tracker.init(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        warmUp()
        val mainLooper: Looper = applicationContext.mainLooper
        mainHandler = Handler(mainLooper)
        logInfo("Base: current density is " + getString(R.string.current_density))

        Slider.init(GlideImageLoader(applicationContext))
        // Sent before lifecycle callbacks are registered; a response that comes before any
        // activity has started finds currentActivity null and skips the update check.
        loadAppConfig()

        Analytics.init(this);
        Analytics.instance().setKey("YOUR_ANALYTICS_KEY");
        // From here on, onActivityStarted tracks currentActivity and runs the font and update
        // logic.
        registerActivityLifecycleCallbacks(this)

        if (Build.VERSION.SDK_INT <= 19) {
            try {
                // On API 19 and below the security provider is updated through Google Play
                // services; a failure is only printed and startup goes on.
                ProviderInstaller.installIfNeeded(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        registerPushToken()

        val bundle = Bundle().apply {
            putString("appMarket", "play")
            putString("appVersion", "4.1.2")
        }
        FirebaseAnalytics.getInstance(this).logEvent("app_open", bundle)
        ir.dorravo.EventTracking.setStore("play")
    }


    private fun loadAppConfig() {
        compositeDisposable.add(

                dataManager.handshake(
                        AppConfigResponse.getDefaultParams()
                )
                        .compose(schedulerProvider.compose())
                        .subscribeWith(object : ApiObserver<AppConfigResponse>(null) {
                            override fun onSuccess(response: AppConfigResponse?) {
                                appConfig = response

                                response?.let {
                                    // The RSA public key is kept in serverSetting when present;
                                    // otherwise the earlier value stays.
                                    it.data?.keys?.rsa?.publicKey?.let { publicKey ->
                                        serverSetting = publicKey
                                    }
                                }

                                try {
                                    // Copied to a local so the smart cast to MainActivity holds,
                                    // since the property is mutable.
                                    val currentActivity = currentActivity
                                    if (currentActivity is ir.mimelin.android.ui.main.view.MainActivity) currentActivity.mPresenter.checkForUpdate(appConfig)
                                } catch (e: Exception) {
                                }
                            }
                        })
        )
    }


}
