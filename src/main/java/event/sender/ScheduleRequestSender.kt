package event.sender

import ir.dorravo.messaging.SendPriority

/**
 * Forwards each priority to the dispatcher's eventRelay as a ThrottleSignal.
 */
internal class ScheduleRequestSender(val dispatcher: EventDispatcher) : (SendPriority) -> Unit {
    override fun invoke(priority: SendPriority) {
        dispatcher.eventRelay.accept(EventDispatcher.ThrottleSignal(priority))
    }
}
