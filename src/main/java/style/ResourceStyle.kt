@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package style

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.IntRange
import androidx.annotation.StyleRes
import com.airbnb.paris.typed_array_wrappers.TypedArrayTypedArrayWrapper
import com.airbnb.paris.typed_array_wrappers.TypedArrayWrapper

data class ResourceStyle(
    /**
     * The style resource [androidx.annotation.StyleRes].
     */
    @StyleRes @IntRange(from = 0) val styleRes: Int,
    var name: String? = null,
) : StyleSource {
    /**
     * Is the style enabled in general?
     */
    override val isEnabled = true

    /**
     * Get a typed styled attributes object using the provided context.
     */
    @SuppressLint("Recycle")
    override fun obtainAttributes(context: Context, attrs: IntArray): TypedArrayWrapper {
        // The TypedArray is not recycled here but passed on inside the returned object, hence the
        // Recycle lint suppression.
        val typedArray = context.obtainStyledAttributes(styleRes, attrs)
        return TypedArrayTypedArrayWrapper(context, typedArray)
    }
}
