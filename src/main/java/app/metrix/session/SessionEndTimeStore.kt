package app.metrix.session

import android.content.SharedPreferences
import utils.Time
import java.util.concurrent.TimeUnit

/**
 * When the last session ended, kept in the SDK's preferences (0 before any session ended).
 */
class SessionEndTimeStore(private val prefs: SharedPreferences) {
    var lastSessionEndTime: Time
        get() = Time(prefs.getLong("last_session_end", 0), TimeUnit.MILLISECONDS)
        set(value) = prefs.edit().putLong("last_session_end", value.toMillis()).apply()
}
