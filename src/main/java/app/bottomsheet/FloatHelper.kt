package app.bottomsheet

/**
 * Has no fields or instance members; only the companion function exists.
 */
class FloatHelper {
    companion object {
        // Has no value to return; every call throws.
        @JvmStatic
        fun floatValue(helper: FloatHelper): Float = throw NullPointerException()
    }
}
