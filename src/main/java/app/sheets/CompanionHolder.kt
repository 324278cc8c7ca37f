/*
 * Declares a static density extension on CompanionHolder whose getter throws NullPointerException
 * on every read.
 */
package app.sheets

class CompanionHolder {
    companion object {
        @JvmStatic
        public val CompanionHolder.density: Float
            get() = throw NullPointerException()
    }
}
