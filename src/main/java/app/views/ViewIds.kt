package app.views

import android.os.Build
import android.view.View
import app.threading.MainThreadHolder
import java.util.concurrent.atomic.AtomicInteger

object ViewIds {

    /**
     * Main-thread counter, read and written without synchronization, so it must only be touched
     * there.
     */
    var nextGeneratedId = 0x00FFFFFE

    fun View.assignUniqueId(): Int {
        val id = generateId()
        this.id = id
        // Turns off state save and restore for this view, which is keyed by its id.
        isSaveEnabled = false
        return id
    }

    fun generateId(): Int {
        return when {
            // On the main thread, IDs count down from just below the aapt range.
            MainThreadHolder.mainThread === Thread.currentThread() -> {
                val id = nextGeneratedId
                // After handing out 1 the counter wraps to 0x00FFFFFE, so 0 is never returned.
                nextGeneratedId = (if (id == 1) 0x00FFFFFF else id) - 1
                id
            }
            Build.VERSION.SDK_INT >= 17 -> View.generateViewId()
            else -> generateIdCompat()
        }
    }

    val nextNonViewId = AtomicInteger(1)
    /**
     * Compare-and-set loop: if another thread moved the counter first, it rereads and retries.
     */
    fun generateIdCompat(): Int {
        while (true) {
            val result = nextNonViewId.get()
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            var newValue = result + 1
            if (newValue > 0x00FFFFFF) newValue = 1 // Roll over to 1, not 0.
            if (nextNonViewId.compareAndSet(result, newValue)) {
                return result
            }
        }
    }

    fun ensureId(view: View): Int = view.getOrGenerateId()

    fun existingOrNewId(view: View): Int = view.getOrGenerateId()

    fun View.getOrGenerateId(): Int {
        val currentId = id
        // Only views without an id get a new one; an existing id is kept.
        return if (currentId == View.NO_ID) {
            assignUniqueId()
        } else {
            currentId
        }
    }
}
