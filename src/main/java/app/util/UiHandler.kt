/*
 * Posts a runnable to Base.handler(), delayed when delay is nonzero; a null handler drops it.
 */
package app.util

import ir.mimelin.android.Base

object UiHandler {

    @JvmStatic
    fun postOnMainThread(runnable: Runnable, delay: Long = 0L) {

        if (delay == 0L)
            Base.handler()?.post(runnable)
        else
            Base.handler()?.postDelayed(runnable, delay)
    }
}
