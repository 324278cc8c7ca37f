/*
 * Holds the phone number the password screen needs and converts it to and from the Bundle that
 * navigation passes, under the key "phoneNumber".
 */
package enterpassword

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the password screen.
 */
data class EnterPasswordFragmentArgs(
    val phoneNumber: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("phoneNumber", this.phoneNumber)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EnterPasswordFragmentArgs {
            bundle.setClassLoader(EnterPasswordFragmentArgs::class.java.classLoader)
            // A missing key and a null value both throw IllegalArgumentException, since the
            // argument has no default and is non-null.
            if (!bundle.containsKey("phoneNumber")) throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
            val phoneNumber = bundle.getString("phoneNumber") ?: throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.")
            return EnterPasswordFragmentArgs(phoneNumber)
        }
    }
}
