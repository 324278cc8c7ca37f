package ir.dorravo.messaging

import com.squareup.moshi.Json
import event.sender.StoredEvent
import utils.Time

/**
 * A revenue event: the product (slug), amount, order id and currency, inside the session given by
 * category (session id) and order (session number).
 */
class Revenue(
    @Json(name = "type") private val eventType: EventType,
    private val id: String,
    val category: String,
    val order: Int,
    private val time: Time,
    private val sendPriority: SendPriority,
    val productId: String,
    val price: Double,
    val orderId: String?,
    val currency: String
) : StoredEvent() {
    override fun getType() = eventType
    override fun getId() = id
    override fun getStamp() = time
    override fun getPriority() = sendPriority
}
