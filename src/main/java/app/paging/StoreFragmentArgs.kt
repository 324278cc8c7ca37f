/*
 * Carries the store screen's one argument, storeId, in a Bundle under the key "storeId";
 * fromBundle reads back what toBundle writes.
 */
package app.paging

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the store screen.
 */
data class StoreFragmentArgs(
    val storeId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("storeId", this.storeId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StoreFragmentArgs {
            bundle.setClassLoader(StoreFragmentArgs::class.java.classLoader)
            // A missing key or a null value is refused with IllegalArgumentException, so a
            // StoreFragmentArgs always holds an id.
            if (!bundle.containsKey("storeId")) throw IllegalArgumentException("Required argument \"storeId\" is missing and does not have an android:defaultValue")
            val storeId = bundle.getString("storeId") ?: throw IllegalArgumentException("Argument \"storeId\" is marked as non-null but was passed a null value.")
            return StoreFragmentArgs(storeId)
        }
    }
}
