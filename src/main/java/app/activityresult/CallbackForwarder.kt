package app.activityresult

import com.github.florent37.inlineactivityresult.Result
import com.github.florent37.inlineactivityresult.callbacks.FailCallback

/**
 * Wraps a lambda as FailCallback; onFailed hands the result over unchanged.
 */
class CallbackForwarder(@JvmField val handler: (Result) -> Unit) : FailCallback {
    override fun onFailed(result: Result) {
        handler(result)
    }
}
