package core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.metrix.session.SessionCounter
import app.metrix.session.SessionEndTimeStore
import app.util.IdGenerator
import event.sender.EventDispatcher
import event.sender.EventTracker
import ir.dorravo.messaging.EventType
import ir.dorravo.messaging.SendPriority
import ir.dorravo.messaging.SessionStartEvent
import ir.dorravo.session.SessionActivity
import tracking.Tracker

/**
 * Follows the app's activities: the first one shown starts a session (a SessionStartEvent), and
 * when the last started one stops (not for a configuration change) the session ends with the
 * screens it showed and the time each was in front. All bookkeeping runs on the SDK's thread.
 */
internal class ApplicationState(
    private val dispatcher: EventDispatcher,
    private val sessions: SessionCounter,
    private val endTimeStore: SessionEndTimeStore
) : Application.ActivityLifecycleCallbacks {
    /**
     * Must be set before a session ends; otherwise trackSessionStop throws on the scheduled
     * thread.
     */
    lateinit var tracker: EventTracker
    /**
     * Started minus stopped activities. It is changed directly in the lifecycle callbacks, not on
     * the SDK's thread.
     */
    private var started = 0
    /**
     * Null means no session is open; the first resume sets it and the end of a session clears it.
     */
    private var sessionStart: utils.Time? = null
    /**
     * Touched only inside scheduled blocks, so all its changes happen on one thread.
     */
    private val activities = mutableListOf<SessionActivity>()
    private var resumedAt = 0L

    override fun onActivityResumed(activity: Activity) {
        // The time is read here, not inside the block, so it marks the resume itself rather than
        // the moment the block runs.
        val now = currentTime()
        activity.intent?.data?.let { Tracker.lastDeeplink = it.toString() }
        Threads.cpuThread.scheduleDirect {
            if (sessionStart == null) {
                sessionStart = now
                sessions.startNewSession()
                dispatcher.storeEvent(SessionStartEvent(EventType.SESSION_START, IdGenerator.generateId(12),
                    sessions.sessionId, sessions.sessionNumber, now, SendPriority.WHENEVER))
            }
            resumedAt = now.toMillis()
            // Every resume adds a new entry, even for the same activity: a resume, pause and
            // resume of one screen gives two entries, each starting at 0.
            activities.add(SessionActivity(activity.javaClass.simpleName, 0))
        }
    }

    override fun onActivityPaused(activity: Activity) {
        val now = System.currentTimeMillis()
        // Adds time rather than setting it; a resume at 1000 and a pause at 4000 add 3000 to the
        // latest entry.
        Threads.cpuThread.scheduleDirect { activities.lastOrNull()?.let { it.duration += now - resumedAt } }
    }

    override fun onActivityStarted(activity: Activity) {
        started++
    }

    override fun onActivityStopped(activity: Activity) {
        // With two activities started, one stopping leaves 1 and returns. A rotation also returns,
        // and the recreated activity's start brings the count back.
        if (--started > 0 || activity.isChangingConfigurations) return
        val end = currentTime()
        Threads.cpuThread.scheduleDirect {
            // If no resume opened a session, there is nothing to end.
            val start = sessionStart ?: return@scheduleDirect
            // A copy is passed because the list is cleared right after.
            tracker.trackSessionStop(activities.toList(), start)
            endTimeStore.lastSessionEndTime = end
            activities.clear()
            // Clearing this lets the next resume open a new session.
            sessionStart = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
