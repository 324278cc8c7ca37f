package logging

/**
 * A destination for the records a Logger dispatches.
 */
interface LogSink {
    fun log(record: Logger.LogRecord)
}
