/*
 * Converts the order identifier to and from the navigation Bundle, falling back to the empty
 * default when the key is absent.
 */
package insurance

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the my insurances screen: the order to open, empty for none.
 */
data class MyInsuranceFragmentArgs(
    val identifier: String = ""
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("identifier", this.identifier)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MyInsuranceFragmentArgs {
            bundle.setClassLoader(MyInsuranceFragmentArgs::class.java.classLoader)
            // An absent key gives the empty string, but a key that is present with a null value
            // throws IllegalArgumentException.
            val identifier = if (bundle.containsKey("identifier")) bundle.getString("identifier") ?: throw IllegalArgumentException("Argument \"identifier\" is marked as non-null but was passed a null value.") else ""
            return MyInsuranceFragmentArgs(identifier)
        }
    }
}
