package core

/**
 * The id the analytics server knows this app by; Tracker.init sets it.
 */
object AppInfo {
    var appId: String = ""
}
