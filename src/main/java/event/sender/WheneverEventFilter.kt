package event.sender

import ir.dorravo.messaging.SignalPolicy

internal object WheneverEventFilter : fb.e_2<EventDispatcher.ThrottleSignal> {
    /**
     * Passes only WHENEVER signals, for the timed send.
     */
    override fun test(t: EventDispatcher.ThrottleSignal): Boolean = t.policy == SignalPolicy.WHENEVER
}
