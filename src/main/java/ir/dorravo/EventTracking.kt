package ir.dorravo

import core.Threads
import tracking.Tracker

/**
 * The SDK's public entry points. Calls before Tracker.init are dropped; events are handed to the
 * SDK's own thread, where all event bookkeeping runs.
 */
object EventTracking {
    /** Tracks a custom event named slug with the given attributes. */
    @JvmStatic
    fun trackEvent(slug: String, attributes: Map<String, String>?) {
        val tracker = Tracker.eventTracker ?: return
        val copy = attributes?.toMap()
        Threads.cpuThread.scheduleDirect { tracker.trackCustomEvent(slug, copy) }
    }

    /** Sets the name of the store the app was installed from. */
    @JvmStatic
    fun setStore(store: String) {
        Tracker.storeName = store
    }
}
