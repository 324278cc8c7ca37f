/*
 * Encrypts a UTF-8 string to unpadded Base64 with Blowfish in CBC mode, or decodes and decrypts
 * such Base64 back to a string, using a fixed key and IV built on each call.
 */
package app.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object BlowfishCipher {


    fun crypt(encryptMode: Int, inputString: String): String {

        try {

            val secret = SecretKeySpec("KEY_HERE".toByteArray(Charsets.UTF_8), "BLOWFISH/CBC/NoPadding")
            val ips = IvParameterSpec("IV_VALUE".toByteArray(Charsets.UTF_8))
            val cipher = Cipher.getInstance("BLOWFISH/CBC/NoPadding")

            cipher.init(encryptMode, secret, ips)

            // Any mode other than ENCRYPT_MODE takes the decrypt branch.
            return if (encryptMode == Cipher.ENCRYPT_MODE)
                Base64.encodeToString(cipher.doFinal(inputString.toByteArray(Charsets.UTF_8)), Base64.NO_PADDING)
            else
                cipher.doFinal(Base64.decode(inputString, Base64.NO_PADDING)).decodeToString()

        } catch (ex: Exception) {

            // Any failure in setup, decoding or the cipher returns an empty string instead of
            // throwing.
            return ""
        }
    }
}
