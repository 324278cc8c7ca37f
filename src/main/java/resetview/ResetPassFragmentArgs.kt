/*
 * Carries the phone number to the password reset screen and reads it back from a Bundle under the
 * key phoneNumber.
 */
package resetview

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the password reset screen.
 */
data class ResetPassFragmentArgs(
    val phoneNumber: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("phoneNumber", this.phoneNumber)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ResetPassFragmentArgs {
            bundle.setClassLoader(ResetPassFragmentArgs::class.java.classLoader)
            // A missing key and a key holding null throw with different messages, so the error
            // shows which of the two the caller got wrong.
            if (!bundle.containsKey("phoneNumber")) throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
            val phoneNumber = bundle.getString("phoneNumber") ?: throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.")
            return ResetPassFragmentArgs(phoneNumber)
        }
    }
}
