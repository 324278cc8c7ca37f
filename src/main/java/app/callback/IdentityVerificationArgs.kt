/*
 * Carries the verification response to its screen as a Serializable in a Bundle under the key
 * "result". toBundle and fromBundle mirror each other. fromBundle throws IllegalArgumentException
 * when the key is absent or holds null, because the argument has no default.
 */
package app.callback

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse

/**
 * Arguments of the identity verification screen.
 */
data class IdentityVerificationArgs(
    val result: IdentityVerificationResponse
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putSerializable("result", this.result)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): IdentityVerificationArgs {
            // The class loader is set first so that getSerializable can resolve the app's response
            // class.
            bundle.setClassLoader(IdentityVerificationArgs::class.java.classLoader)
            if (!bundle.containsKey("result")) throw IllegalArgumentException("Required argument \"result\" is missing and does not have an android:defaultValue")
            val result = bundle.getSerializable("result") as IdentityVerificationResponse? ?: throw IllegalArgumentException("Argument \"result\" is marked as non-null but was passed a null value.")
            return IdentityVerificationArgs(result)
        }
    }
}
