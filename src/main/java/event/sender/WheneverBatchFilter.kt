/*
 * Passes only WHENEVER signals, which the dispatcher counts into batch-size buffers.
 */
package event.sender

import ir.dorravo.messaging.SendPriority

internal object WheneverBatchFilter : io.reactivex.functions.Predicate<EventDispatcher.ThrottleSignal> {
    override fun test(t: EventDispatcher.ThrottleSignal): Boolean = t.policy == SendPriority.WHENEVER
}
