package ir.dorravo

/**
 * The crash reporter's settings; the reporter reads none of them.
 */
class CrashReporterSettings
