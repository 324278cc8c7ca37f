package app.activityresult

/**
 * Wraps a lambda as z1.c_2; a hands the result over unchanged.
 */
class CallbackOnResult(
    @JvmField val handler: (y1.c_2) -> Unit
) : z1.c_2 {
    override fun a(result: y1.c_2) {
        handler(result)
    }
}
