// Stand-in for Splitties activities (splitties.activities), which no registry here serves.
package splitties.activities

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Starts activity [A] with an intent set up by [configIntent]. */
inline fun <reified A : Activity> Context.start(configIntent: Intent.() -> Unit = {}) =
    startActivity(Intent(this, A::class.java).apply(configIntent))
