package consumer

import android.util.Log

/**
 * Error callback of the logger's debounce streams: the failure is written to the Android log
 * directly, never back into the logger it came from.
 */
class ErrorConsumer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e("Logger", "Log debouncing failed", t)
    }
}
