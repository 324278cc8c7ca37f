/*
 * Builds events from tracking calls and passes each one to the dispatcher's storeEvent. Custom
 * events are first checked against attribute limits from the config and are dropped when they
 * exceed them. Custom and session-stop events carry the current session ID and number from the
 * session counter. Re-attribution events carry the end time of the last session.
 */
package event.sender

import android.util.Log
import core.ApplicationState
import core.ConfigProvider
import core.currentTime
import core.MetrixLifecycle
import ir.dorravo.messaging.CustomEvent
import ir.dorravo.messaging.EventType
import ir.dorravo.messaging.SendPriority
import ir.dorravo.messaging.SessionStopEvent
import ir.dorravo.messaging.SystemEvent
import ir.dorravo.messaging.SystemEventType
import ir.dorravo.session.SessionActivity
import logging.RootLogger.Companion.ROOT
import app.metrix.session.SessionCounter
import app.metrix.session.SessionEndTimeStore
import app.util.IdGenerator
import utils.Time

/**
 * Turns public SDK calls into events and hands them to the EventDispatcher.
 */
 internal class EventTracker(
    private val dispatcher: EventDispatcher,
    private val sessionInfo: SessionCounter,
    applicationState: ApplicationState,
    private val configProvider: ConfigProvider,
    sdkLifecycle: MetrixLifecycle,
    private val sessionHolder: SessionEndTimeStore) {
    fun sendReAttribution(metrixToken: String) {
        // An empty token sends nothing.
        if (metrixToken.isNotEmpty()) {
            ROOT.logInfo("Attribution", "Deeplink received. Calling for reAttribution")
            dispatcher.storeEvent(SystemEvent(
                id = IdGenerator.generateId(12),
                time = currentTime(),
                sendPriority = SendPriority.WHENEVER,
                messageName = SystemEventType.DEEPLINK_RE_ATTRIBUTION,
                data = mapOf(
                    "metrix_token" to metrixToken,
                    "last_session" to sessionHolder.lastSessionEndTime.toMillis().toString())))
        }
    }

    fun trackCustomEvent(slug: String, attributes: Map<String, String>?) {
        // Null attributes pass this check, because the comparison with false is then false, and
        // are sent as an empty map. Attributes over the limits are logged to both loggers, and the
        // event is dropped.
        if (attributes?.isWithinLimits() == false) {
            ROOT.logWarn("Event",
                "Event attributes exceed the limits. The event will be ignored",
                "EventName" to slug)
            Log.w("Acme",
                "Event attributes exceed the Acme limits. The event will be ignored. Event slug: $slug")
            return
        }
        ROOT.logInfo("Event",
            "New custom event received",
            "Slug" to slug,
            "Attributes" to attributes)
        val id = IdGenerator.generateId(12)
        sessionInfo.checkInitialized()
        val sessionId = sessionInfo.sessionId
        sessionInfo.checkInitialized()
        val sessionNumber = sessionInfo.sessionNumber
        dispatcher.storeEvent(CustomEvent(
            EventType.CUSTOM,
            id,
            sessionId,
            sessionNumber,
            currentTime(),
            SendPriority.WHENEVER,
            slug,
            attributes ?: emptyMap(),
            emptyMap()))
    }

    fun trackSessionStop(metaData: List<SessionActivity>, sessionStartTime: Time) {
        val id = IdGenerator.generateId(12)
        sessionInfo.checkInitialized()
        val sessionId = sessionInfo.sessionId
        sessionInfo.checkInitialized()
        val sessionNumber = sessionInfo.sessionNumber
        // Stamped with the session start time, not the current time, and sent IMMEDIATE. It
        // carries the activity names and the sum of their durations; for example, durations 3000
        // and 2000 give 5000.
        dispatcher.storeEvent(SessionStopEvent(
            EventType.SESSION_STOP,
            id,
            sessionId,
            sessionNumber,
            sessionStartTime,
            SendPriority.IMMEDIATE,
            metaData.map { it.name },
            metaData.map { it.duration }.sum()))
    }

    /**
     * True when the entry count is at most maxEventAttributesCount and every key and value is at
     * most maxEventAttributesKeyValueLength bytes in UTF-8, with a null value counting as 0 bytes.
     * With a limit of 3, "éa" (3 bytes) fits but "éé" (4 bytes) does not. The config is read again
     * for each check.
     */
    fun Map<String, String>.isWithinLimits(): Boolean {
        return size <= configProvider.getConfig().maxEventAttributesCount &&
                map {
                    it.key.toByteArray().size <= configProvider.getConfig().maxEventAttributesKeyValueLength
                            && (it.value?.toByteArray()?.size ?: 0) <= configProvider.getConfig().maxEventAttributesKeyValueLength
                }.all { it }
    }
}
