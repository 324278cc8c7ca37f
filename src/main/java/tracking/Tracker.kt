package tracking

import android.app.Application
import android.content.Context
import app.metrix.session.SessionCounter
import app.metrix.session.SessionEndTimeStore
import core.AppInfo
import core.ApplicationState
import core.ConfigProvider
import core.MetrixLifecycle
import core.MoshiWrapper
import event.sender.EventDispatcher
import event.sender.EventStore
import event.sender.EventTracker
import event.sender.StampProvider
import ir.dorravo.ResponseHandler
import network.NetworkModule

/**
 * Starts the analytics SDK and holds its parts: the event store and dispatcher, the tracker the
 * public calls go to, and the session follower. A second init does nothing.
 */
object Tracker {
    lateinit var context: Context
    internal var dispatcher: EventDispatcher? = null
    internal var eventTracker: EventTracker? = null
    var storeName: String? = null
    var lastDeeplink: String? = null

    fun init(context: Context) {
        if (dispatcher != null) return
        this.context = context.applicationContext
        AppInfo.appId = context.packageName
        val prefs = context.getSharedPreferences("metrix_sdk", Context.MODE_PRIVATE)
        val moshi = MoshiWrapper()
        val networkModule = NetworkModule(moshi)
        val config = ConfigProvider(networkModule)
        val lifecycle = MetrixLifecycle(config)
        val store = EventStore(moshi, config, context)
        val dispatcher = EventDispatcher(store, StampProvider(), config, networkModule, ResponseHandler(prefs), context, lifecycle, moshi)
        val sessions = SessionCounter(prefs)
        val endTimes = SessionEndTimeStore(prefs)
        val state = ApplicationState(dispatcher, sessions, endTimes)
        state.tracker = EventTracker(dispatcher, sessions, state, config, lifecycle, endTimes)
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(state)
        this.dispatcher = dispatcher
        eventTracker = state.tracker
        // No install-referrer client is on the class path: the referrer is what EventTracking.setStore names.
        lifecycle.referrerRelay.accept(true)
        lifecycle.readyRelay.accept(true)
    }
}
