/*
 * Holds a shared parentless Logger in ROOT, with the default INFO minLevel.
 */
package logging

class RootLogger : Logger(null) {

    companion object {
        val ROOT = RootLogger()
    }

}
