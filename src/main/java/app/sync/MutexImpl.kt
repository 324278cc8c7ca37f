package app.sync

import kotlinx.coroutines.sync.Mutex

/**
 * A mutex seen as a Channel: send locks it for the given owner, suspending while another owner
 * holds it, and offer unlocks it again.
 */
class MutexImpl(locked: Boolean) : Channel {

    private val mutex = Mutex(locked)

    override suspend fun send(e: Any) {
        mutex.lock(e)
    }

    override fun offer(e: Any?) {
        mutex.unlock(e)
    }
}
