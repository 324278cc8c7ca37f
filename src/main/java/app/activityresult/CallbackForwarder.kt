package app.activityresult

/**
 * Wraps a lambda as z1.b_2; b hands the result over unchanged.
 */
class CallbackForwarder(@JvmField val handler: (y1.c_2) -> Unit) : z1.b_2 {
    override fun b(result: y1.c_2) {
        handler(result)
    }
}
