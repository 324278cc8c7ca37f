package app.lifecycle

/**
 * A holder of screen data that its screen can empty when the data no longer applies.
 */
interface LifecycleContract {
    fun clearData()
}
