package app.internal

/**
 * A named marker state of the mutex; only its identity and name matter.
 */
class LockState(val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
