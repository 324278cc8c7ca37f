/*
 * Declares one shared object instance with no members or state.
 */
package app.kotlin.internal

internal object EmptySingleton
