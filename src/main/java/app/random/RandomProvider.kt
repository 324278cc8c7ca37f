/*
 * Kotlin Random backed by the calling thread's ThreadLocalRandom, fetched again on each impl
 * access.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class RandomProvider : kotlin.random.AbstractPlatformRandom() {
    override val impl: Random
        get() = ThreadLocalRandom.current()
}
