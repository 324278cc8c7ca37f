package ir.dorravo.session

/**
 * One screen shown during a session and how long it was in front, in milliseconds.
 */
class SessionActivity(val name: String, var duration: Long)
