/*
 * Passes only IMMEDIATE signals, which the dispatcher turns into an unthrottled send trigger.
 */
package event.sender

import ir.dorravo.messaging.SendPriority

internal object ImmediateEventFilter : io.reactivex.functions.Predicate<EventDispatcher.ThrottleSignal> {
    override fun test(t: EventDispatcher.ThrottleSignal): Boolean = t.policy == SendPriority.IMMEDIATE
}
