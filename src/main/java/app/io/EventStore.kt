package app.io

/**
 * The base FileUtils extends; it adds nothing of its own.
 */
open class EventStore
