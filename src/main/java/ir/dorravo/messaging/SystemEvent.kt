package ir.dorravo.messaging

import event.sender.StoredEvent
import utils.Time

/**
 * An event the SDK itself sends, such as a re-attribution request after a deeplink.
 */
class SystemEvent(
    private val id: String,
    private val time: Time,
    private val sendPriority: SendPriority,
    private val messageName: SystemEventType,
    private val data: Map<String, String>
) : StoredEvent() {
    val systemType get() = messageName
    val attributes get() = data

    override fun getType() = EventType.SYSTEM
    override fun getId() = id
    override fun getStamp() = time
    override fun getPriority() = sendPriority
}
