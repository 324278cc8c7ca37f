// Stand-in for analytics.AnalyticsBundle of the same SDK (not served here): puts a string
// parameter into an event's Bundle.
package analytics

import android.os.Bundle

object AnalyticsBundle {
    fun put(bundle: Bundle, key: String, value: String?) = bundle.putString(key, value)
}
