package style

import android.content.Context
import com.airbnb.paris.typed_array_wrappers.TypedArrayWrapper

/**
 * Interface for handling styles.
 */
interface StyleSource {
    /**
     * Obtain the styled attributes.
     */
    fun obtainAttributes(context: Context, attrs: IntArray): TypedArrayWrapper

    /**
     * Is the style enabled in general?
     */
    val isEnabled: Boolean
}
