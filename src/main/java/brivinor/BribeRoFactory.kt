/*
 * Overrides the platform random source of SuppressedExceptionStrategy with RandomProvider; the
 * file-wide suppression lets it reach members Kotlin would otherwise hide.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package brivinor

import app.exception.SuppressedExceptionStrategy
import app.random.RandomProvider
import kotlin.random.Random

/**
 * Each defaultPlatformRandom call returns a new RandomProvider.
 */
open class BribeRoFactory : SuppressedExceptionStrategy() {
    override fun defaultPlatformRandom(): Random = RandomProvider()
}
