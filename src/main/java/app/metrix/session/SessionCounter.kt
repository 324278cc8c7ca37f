package app.metrix.session

import android.content.SharedPreferences
import app.util.IdGenerator

/**
 * The current session's id and number, kept in the SDK's preferences so numbering goes on across
 * launches.
 */
class SessionCounter(private val prefs: SharedPreferences) {
    var sessionId = ""
        private set
    var sessionNumber = 0
        private set

    /** Loads the last session from storage the first time it is needed. */
    fun checkInitialized() {
        if (sessionId.isEmpty()) {
            sessionId = prefs.getString("session_id", null) ?: IdGenerator.generateId(36)
            sessionNumber = prefs.getInt("session_number", 0)
        }
    }

    /** Begins the next session: a new id and the number after the last one. */
    fun startNewSession() {
        checkInitialized()
        sessionId = IdGenerator.generateId(36)
        sessionNumber++
        prefs.edit().putString("session_id", sessionId).putInt("session_number", sessionNumber).apply()
    }
}
