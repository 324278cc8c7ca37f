/*
 * Holds the main Looper and its thread, read once when the object is first used.
 */
package app.threading

import android.os.Looper

object MainThreadHolder {
    val mainLooper: Looper = Looper.getMainLooper()!!
    val mainThread: Thread = mainLooper.thread
}
