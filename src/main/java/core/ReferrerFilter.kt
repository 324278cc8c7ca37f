package core

/**
 * Passes once the install referrer is known.
 */
object ReferrerFilter : io.reactivex.functions.Predicate<Boolean> {
    override fun test(t: Boolean): Boolean = t
}
