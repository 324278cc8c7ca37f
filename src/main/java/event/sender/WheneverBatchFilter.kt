package event.sender

import ir.dorravo.messaging.SignalPolicy

internal object WheneverBatchFilter : fb.e_2<EventDispatcher.ThrottleSignal> {
    /**
     * Same test as WheneverEventFilter, so each WHENEVER signal feeds both the timer and the batch
     * count.
     */
    override fun test(t: EventDispatcher.ThrottleSignal): Boolean = t.policy == SignalPolicy.WHENEVER
}
