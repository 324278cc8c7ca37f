/*
 * Builds a Handler for the main Looper and, when asked, makes it asynchronous so its messages are
 * not held by sync barriers, using a different route per API level. The object's init builds such
 * a handler and wraps it as a coroutine dispatcher, then discards the result.
 */
package app.util.threading

import kotlinx.coroutines.android.asCoroutineDispatcher
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

object MainThreadHandler {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // runCatching catches any reflection failure, so loading the object never throws from
        // here.
        runCatching {
            createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
        }
    }

    @VisibleForTesting
    fun createHandler(mainLooper: Looper, async: Boolean): Handler =
        if (!async || Build.VERSION.SDK_INT < 16) {
            Handler(mainLooper)
        } else if (Build.VERSION.SDK_INT >= 28) {
            // From API 28 the static createAsync factory is reached by reflection.
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, mainLooper) as Handler
        } else {
            try {
                // On API 16 to 27 the (Looper, Callback, boolean) constructor is used, and a
                // synchronous handler is the fallback.
                Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE).newInstance(mainLooper, null, true)
            } catch (e: NoSuchMethodException) {
                Handler(mainLooper)
            }
        }
}
