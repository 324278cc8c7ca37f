package app.kotlin.internal

internal interface ArityFunction<out R> : Function<R> {
    /**
     * The number of arguments which this function is expected to accept
     */
    val arity: Int
}
