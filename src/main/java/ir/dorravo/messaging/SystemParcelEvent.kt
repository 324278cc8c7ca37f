/*
 * Holds a system event for sending, with no session fields. Moshi writes attributes as
 * customAttributes and name as its enum constant's name, next to type, id and timestamp.
 */
package ir.dorravo.messaging

import com.squareup.moshi.Json
import event.sender.EventSummary
import utils.Time

/**
 * The sent form of a SystemEvent.
 */
class SystemParcelEvent(
    @Json(name = "type") private val eventType: EventType,
    private val id: String,
    @Json(name = "timestamp") private val stamp: Time,
    val name: SystemEventType,
    @Json(name = "customAttributes") val attributes: Map<String, String>
) : EventSummary() {
    override fun getType() = eventType
    override fun getId() = id
    override fun getStamp() = stamp
}
