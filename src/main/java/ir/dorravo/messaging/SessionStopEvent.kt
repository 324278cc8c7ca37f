package ir.dorravo.messaging

import com.squareup.moshi.Json
import event.sender.StoredEvent
import utils.Time

/**
 * Stored when a session ends: the names of the screens it visited and its duration in
 * milliseconds.
 */
class SessionStopEvent(
    @Json(name = "type") private val eventType: EventType,
    private val id: String,
    val sessionId: String,
    val sessionNumber: Int,
    private val time: Time,
    private val sendPriority: SendPriority,
    val sessionTags: List<String>,
    val duration: Long
) : StoredEvent() {
    override fun getType() = eventType
    override fun getId() = id
    override fun getStamp() = time
    override fun getPriority() = sendPriority
}
