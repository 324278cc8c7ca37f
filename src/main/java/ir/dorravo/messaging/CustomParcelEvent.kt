/*
 * Holds a custom event's fields for sending. Moshi writes eventType as type, sessionNumber as
 * sessionNum and stamp as timestamp, and the three overrides hand the private fields to
 * EventSummary.
 */
package ir.dorravo.messaging

import com.squareup.moshi.Json
import event.sender.EventSummary
import utils.Time

/**
 * The sent form of a CustomEvent.
 */
class CustomParcelEvent(
    @Json(name = "type") private val eventType: EventType,
    private val id: String,
    val sessionId: String,
    @Json(name = "sessionNum") val sessionNumber: Int,
    @Json(name = "timestamp") private val stamp: Time,
    val name: String,
    val attributes: Map<String, String>,
    val metrics: Map<String, Double>
) : EventSummary() {
    override fun getType() = eventType
    override fun getId() = id
    override fun getStamp() = stamp
}
