package utils

import time.Clock
import java.util.concurrent.TimeUnit

/**
 * A fixed span given to a log record as its clock: the record is debounced for this many
 * milliseconds.
 */
class Timestamp(private val value: Long, private val unit: TimeUnit) : Clock {
    override fun now(): Long = unit.toMillis(value)
}
