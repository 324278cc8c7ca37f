/*
 * Holds a single covariant value and prints it as Empty[value] in toString.
 */
package app.sync

class Empty<out E>(val value: E) {
    override fun toString(): String = "Empty[$value]"
}
