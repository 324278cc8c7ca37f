package pk

/**
 * Header value helpers.
 */
object o_2 {
    /** Keeps only the printable ASCII characters, the ones an HTTP header value may carry. */
    fun f(value: String): String = value.filter { it in ' '..'~' }
}
