/*
 * Builds InlineResultLauncher objects from a fragment or an activity. Building the launcher
 * registers the listener and starts the intent, so each call launches at once.
 */
package app.activityresult

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.github.florent37.inlineactivityresult.Result

object ActivityResultFactory {


    @JvmStatic
    fun launchFromFragment(
        fragment: Fragment,
        intent: Intent,
        listener: (Result) -> Unit
    ): InlineResultLauncher {
        // fragment.activity is null while the fragment is not attached, and it is passed on
        // unchanged.
        return InlineResultLauncher(fragment.activity, intent, listener)
    }

    @JvmStatic
    fun launchFromActivity(
        activity: FragmentActivity,
        intent: Intent,
        listener: (Result) -> Unit
    ): InlineResultLauncher {
        return InlineResultLauncher(activity, intent, listener)
    }

}
