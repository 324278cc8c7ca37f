package event.sender

import ir.dorravo.messaging.SendPriority

/**
 * Forwards each priority to the dispatcher's scheduleRelay as a ScheduleRequest.
 */
class ScheduleRequestSender(val dispatcher: EventDispatcher) : (SendPriority) -> Unit {
    override fun invoke(priority: SendPriority) {
        dispatcher.scheduleRelay.accept(EventDispatcher.ScheduleRequest(priority))
    }
}
