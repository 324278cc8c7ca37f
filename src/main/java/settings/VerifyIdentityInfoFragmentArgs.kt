/*
 * Carries the identity verification response to the confirmation screen as a Serializable under
 * identityVerificationResponse, and reads it back from a Bundle.
 */
package settings

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse

/**
 * Arguments of the identity info confirmation screen.
 */
data class VerifyIdentityInfoFragmentArgs(
    val identityVerificationResponse: IdentityVerificationResponse
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putSerializable("identityVerificationResponse", this.identityVerificationResponse)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VerifyIdentityInfoFragmentArgs {
            bundle.setClassLoader(VerifyIdentityInfoFragmentArgs::class.java.classLoader)
            // A missing key is reported separately from a key that holds null.
            if (!bundle.containsKey("identityVerificationResponse")) throw IllegalArgumentException("Required argument \"identityVerificationResponse\" is missing and does not have an android:defaultValue")
            // The cast is to the nullable type, so a stored null reaches the elvis and throws
            // IllegalArgumentException. A stored object of another type throws ClassCastException
            // at the cast instead.
            val identityVerificationResponse = bundle.getSerializable("identityVerificationResponse") as IdentityVerificationResponse? ?: throw IllegalArgumentException("Argument \"identityVerificationResponse\" is marked as non-null but was passed a null value.")
            return VerifyIdentityInfoFragmentArgs(identityVerificationResponse)
        }
    }
}
