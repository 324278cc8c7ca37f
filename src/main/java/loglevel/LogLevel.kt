package loglevel

/**
 * Severity of a log record; later constants are more severe, so records compare by declaration
 * order against a logger's minimum level.
 */
enum class LogLevel {
    TRACE, DEBUG, INFO, WARN, ERROR, WTF
}
