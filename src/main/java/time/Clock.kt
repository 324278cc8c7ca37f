package time

/**
 * Gives the value a log record is stamped with when it is attached for debouncing; the debounce
 * window of that record is this value in milliseconds.
 */
interface Clock {
    fun now(): Long
}
