/*
 * Passes the imageEnabled flag to the certificate screen in a Bundle. The flag is true when the
 * constructor gets no value and when fromBundle finds no key, so both paths agree.
 */
package app.carservices.args

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Argument of the certificate result screen.
 */
data class CertificateArgs(
    val imageEnabled: Boolean = true
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("imageEnabled", this.imageEnabled)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CertificateArgs {
            bundle.setClassLoader(CertificateArgs::class.java.classLoader)
            val imageEnabled = if (bundle.containsKey("imageEnabled")) bundle.getBoolean("imageEnabled") else true
            return CertificateArgs(imageEnabled)
        }
    }
}
