package app.sync

import app.internal.LockState

private val lockFail = LockState("LOCK_FAIL")

val unlockFail = LockState("UNLOCK_FAIL")

val locked = LockState("LOCKED")

val unlocked = LockState("UNLOCKED")

/** [locked] wrapped in [Empty]. */
val emptyLocked = Empty(locked)

/** [unlocked] wrapped in [Empty]. */
val emptyUnlocked = Empty(unlocked)

/**
 * Starts unlocked unless isLocked is true; the result is typed only as Channel.
 */
fun createMutex(isLocked: Boolean = false) : Channel {
    return MutexImpl(isLocked)
}
