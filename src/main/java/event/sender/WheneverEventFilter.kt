/*
 * Passes only WHENEVER signals, which the dispatcher throttles by the configured send interval.
 */
package event.sender

import ir.dorravo.messaging.SendPriority

internal object WheneverEventFilter : io.reactivex.functions.Predicate<EventDispatcher.ThrottleSignal> {
    override fun test(t: EventDispatcher.ThrottleSignal): Boolean = t.policy == SendPriority.WHENEVER
}
