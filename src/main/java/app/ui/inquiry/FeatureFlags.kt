package app.ui.inquiry

import java.util.Locale

/**
 * Switches that depend on the running device.
 */
object FeatureFlags {

    /** Persian text sits high in its line box, so avatars shift their initials down a little. */
    @JvmStatic
    fun isTextShiftEnabled(): Boolean = Locale.getDefault().language == "fa"
}
