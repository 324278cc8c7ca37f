package ir.dorravo.messaging

/**
 * The name a system event is sent under.
 */
enum class SystemEventType {
    DEEPLINK_RE_ATTRIBUTION
}
