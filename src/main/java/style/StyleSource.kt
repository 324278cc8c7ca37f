package style

import android.content.Context
import attributes.StyledAttributes

/**
 * Interface for handling styles.
 */
interface StyleSource {
    /**
     * Obtain the styled attributes.
     */
    fun obtainAttributes(context: Context, attrs: IntArray): StyledAttributes

    /**
     * Is the style enabled in general?
     */
    val isEnabled: Boolean
}
