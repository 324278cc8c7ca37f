/*
 * Declares a channel with a suspending send and a non-suspending offer that accepts null.
 */
package app.sync

interface Channel {

    suspend fun send(e: Any)

    fun offer(e: Any?)
}
