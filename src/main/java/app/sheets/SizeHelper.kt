/*
 * getSize, an extension in the companion, throws NullPointerException on every call.
 */
package app.sheets

class SizeHelper {

    companion object {
        @JvmStatic
        fun SizeHelper.getSize(): Float {
            throw NullPointerException()
        }
    }

}
