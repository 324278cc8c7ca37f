package ir.dorravo.messaging

/**
 * How soon an event asks to be sent: WHENEVER waits for the throttle time or a full batch,
 * IMMEDIATE triggers a send at once. Later constants rank higher.
 */
enum class SendPriority {
    WHENEVER, IMMEDIATE
}
