/*
 * Static helpers that always throw; their Nothing return type makes code after a call unreachable.
 */
package app.util2

object ThrowUtils {

    @JvmStatic
    fun failIllegalArgument(message: String?): Nothing {
        throw IllegalArgumentException(message)
    }

    @JvmStatic
    fun failUnsupported(message: String?): Nothing {
        throw UnsupportedOperationException(message)
    }

}
