package ir.dorravo.sentry.model

/**
 * One exception of a crash report; the reporter fills none of its fields.
 */
internal class ExceptionModel
