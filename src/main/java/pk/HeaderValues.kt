package pk

/**
 * Header value helpers.
 */
object HeaderValues {
    /** Keeps only the printable ASCII characters, the ones an HTTP header value may carry. */
    fun printableAscii(value: String): String = value.filter { it in ' '..'~' }
}
