// Stand-in for Splitties fragments (splitties.fragments), which no registry here serves.
package splitties.fragments

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

/** Starts activity [A] from this fragment with an intent set up by [configIntent]. */
inline fun <reified A : Activity> Fragment.start(configIntent: Intent.() -> Unit = {}) =
    startActivity(Intent(requireContext(), A::class.java).apply(configIntent))
