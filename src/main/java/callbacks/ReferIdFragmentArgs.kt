/*
 * Carries the referral code screen's arguments in a Bundle. toBundle writes the phone and the
 * optional pre-register response, and fromBundle reads them back. The phone is required, and the
 * response falls back to null.
 */
package callbacks

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.mimelin.android.data.model.api.auth.PreRegisterResponse

/**
 * Arguments of the referral code screen.
 */
data class ReferIdFragmentArgs(
    val phone: String,
    val preRegisterResponse: PreRegisterResponse? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("phone", this.phone)
        result.putSerializable("preRegisterResponse", this.preRegisterResponse)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReferIdFragmentArgs {
            // Set first so that getSerializable can find the app's PreRegisterResponse class when
            // it reads the object back.
            bundle.setClassLoader(ReferIdFragmentArgs::class.java.classLoader)
            // A missing "phone" key and a present but null value raise separate errors, so the
            // message shows which rule failed.
            if (!bundle.containsKey("phone")) throw IllegalArgumentException("Required argument \"phone\" is missing and does not have an android:defaultValue")
            val phone = bundle.getString("phone") ?: throw IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.")
            // An absent key gives null, the same value as the constructor default.
            val preRegisterResponse = if (bundle.containsKey("preRegisterResponse")) bundle.getSerializable("preRegisterResponse") as PreRegisterResponse? else null
            return ReferIdFragmentArgs(phone, preRegisterResponse)
        }
    }
}
