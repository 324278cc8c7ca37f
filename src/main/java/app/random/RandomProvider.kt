package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class RandomProvider : tl.a_2() {
    /**
     * Returns the calling thread's generator, so it should not be handed to other threads.
     */
    override fun c(): Random {
        return ThreadLocalRandom.current()
    }
}
