package ir.dorravo.messaging

import com.squareup.moshi.Json
import event.sender.StoredEvent
import utils.Time

/**
 * An event the app tracks by name (slug), with its attributes, inside the session given by
 * category (session id) and order (session number).
 */
class CustomEvent(
    @Json(name = "type") private val eventType: EventType,
    private val id: String,
    val category: String,
    val order: Int,
    private val time: Time,
    private val sendPriority: SendPriority,
    val name: String,
    val attributes: Map<String, String>,
    val metrics: Map<String, Double>
) : StoredEvent() {
    override fun getType() = eventType
    override fun getId() = id
    override fun getStamp() = time
    override fun getPriority() = sendPriority
}
