package ir.dorravo.messaging

/**
 * The kind of a stored event; it picks the event's pending limit and the class it is restored as.
 */
enum class EventType {
    SESSION_START, SESSION_STOP, CUSTOM, REVENUE, SYSTEM
}
