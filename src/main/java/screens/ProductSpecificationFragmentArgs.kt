/*
 * Carries a product's specifications to the specification screen as a parcelable array under the
 * key list. It rebuilds a typed array when reading from a Bundle.
 */
package screens

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.mimelin.android.data.model.api.shop.Specification

/**
 * Arguments of the product specification screen.
 */
data class ProductSpecificationFragmentArgs(
    val list: Array<Specification>
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelableArray("list", this.list)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductSpecificationFragmentArgs {
            bundle.setClassLoader(ProductSpecificationFragmentArgs::class.java.classLoader)
            if (!bundle.containsKey("list")) throw IllegalArgumentException("Required argument \"list\" is missing and does not have an android:defaultValue")
            // getParcelableArray returns an Array of Parcelable, so each element is cast back to
            // Specification and a new typed array is built. An element of another type throws
            // ClassCastException, and a null array throws IllegalArgumentException.
            val list = bundle.getParcelableArray("list")?.map { it as Specification }?.toTypedArray() ?: throw IllegalArgumentException("Argument \"list\" is marked as non-null but was passed a null value.")
            return ProductSpecificationFragmentArgs(list)
        }
    }
}
