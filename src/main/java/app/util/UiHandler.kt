package app.util

import ir.mimelin.android.Base

object UiHandler {

    @JvmStatic
    fun postOnMainThread(runnable: Runnable, delay: Long = 0L) {

        if (delay == 0L)
            Base.mainHandler?.post(runnable)
        else
            Base.mainHandler?.postDelayed(runnable, delay)
    }
}
