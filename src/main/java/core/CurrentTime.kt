package core

import utils.Time
import java.util.concurrent.TimeUnit

/**
 * The current wall-clock time.
 */
fun currentTime() = Time(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
