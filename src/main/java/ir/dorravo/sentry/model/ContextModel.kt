package ir.dorravo.sentry.model

/**
 * The "contexts" part of a crash report; the reporter fills none of its fields.
 */
internal class ContextModel
