package utils

import java.util.concurrent.TimeUnit

/**
 * A moment or a span of time: a value in a unit. Event times are kept in milliseconds since the
 * epoch.
 */
class Time(val value: Long, val unit: TimeUnit) {
    fun toMillis(): Long = unit.toMillis(value)
}
