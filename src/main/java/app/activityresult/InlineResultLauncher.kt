package app.activityresult

import android.content.Intent
import androidx.fragment.app.FragmentActivity

class InlineResultLauncher(
    activity: FragmentActivity?,
    intent: Intent,
    listener: (y1.c_2) -> Unit
) {

    // Registers the result callback and starts the intent right away
    @JvmField
    val inlineResult: y1.b_2 = y1.b_2(activity)
        .g(CallbackOnResult(listener))
        .i(intent)


    /**
     * Returns this so calls can be chained; unlike the constructor, it wraps the listener in
     * CallbackForwarder.
     */
    fun addListener(listener: (y1.c_2) -> Unit): InlineResultLauncher {
        inlineResult.d(CallbackForwarder(listener))
        return this
    }
}
