/*
 * Starts an intent for a result as soon as it is constructed and sends successful results to the
 * constructor's listener. addListener adds a failure listener to the same request and returns
 * this, so calls can be chained.
 */
package app.activityresult

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.github.florent37.inlineactivityresult.InlineActivityResult
import com.github.florent37.inlineactivityresult.Result

class InlineResultLauncher(
    activity: FragmentActivity?,
    intent: Intent,
    listener: (Result) -> Unit
) {

    // Registers the result callback and starts the intent right away
    @JvmField
    val inlineResult: InlineActivityResult = InlineActivityResult(activity)
        .onSuccess(CallbackOnResult(listener))
        .startForResult(intent)


    /**
     * This runs after startForResult has already been called in the constructor.
     */
    fun addListener(listener: (Result) -> Unit): InlineResultLauncher {
        inlineResult.onFail(CallbackForwarder(listener))
        return this
    }
}
