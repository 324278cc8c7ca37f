/*
 * Only eventType is renamed for Moshi, so sessionNumber and time keep their Kotlin names when
 * written. The four overrides expose the private fields, the send priority among them.
 */
package ir.dorravo.messaging

import com.squareup.moshi.Json
import event.sender.StoredEvent
import utils.Time

/**
 * Stored when a session begins.
 */
class SessionStartEvent(
    @Json(name = "type") private val eventType: EventType,
    private val id: String,
    val sessionId: String,
    val sessionNumber: Int,
    private val time: Time,
    private val sendPriority: SendPriority
) : StoredEvent() {
    override fun getType() = eventType
    override fun getId() = id
    override fun getStamp() = time
    override fun getPriority() = sendPriority
}
