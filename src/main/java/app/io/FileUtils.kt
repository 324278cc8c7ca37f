/*
 * Adds a static File extension giving the name's text after its last dot, or "" if there is none.
 */
package app.io

import java.io.File

open class FileUtils(
) : EventStore(
) {
    companion object {
        @JvmStatic
        fun File.getExtension(): String {
            return name.substringAfterLast('.', "")
        }
    }
}
