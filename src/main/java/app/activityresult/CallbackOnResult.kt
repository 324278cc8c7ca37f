package app.activityresult

import com.github.florent37.inlineactivityresult.Result
import com.github.florent37.inlineactivityresult.callbacks.SuccessCallback

/**
 * Wraps a lambda as SuccessCallback; onSuccess hands the result over unchanged.
 */
class CallbackOnResult(
    @JvmField val handler: (Result) -> Unit
) : SuccessCallback {
    override fun onSuccess(result: Result) {
        handler(result)
    }
}
