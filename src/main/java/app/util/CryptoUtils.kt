/*
 * Encrypts text with RSA-OAEP under a Base64 PEM public key, and derives a hex PBKDF2 key whose
 * default password is the start of the current five-minute clock window. encryptWithPublicKey gets
 * its key from parsePublicKey and returns Base64 ciphertext. generateDefaultKey passes
 * currentTimeWindow into deriveKey, so with default arguments every call inside one window yields
 * the same key.
 */
package app.util

import android.util.Base64
import ir.mimelin.android.Base
import ir.mimelin.android.utils.bytesToHex
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlin.math.floor

object CryptoUtils {
    private const val ALGORITHM = "RSA"

    fun currentTimeWindow(): String {
        // Long division already gives whole minutes since the epoch, so floor changes nothing; the
        // value counts minutes.
        val timestampSeconds = floor((Date().time / (1000 * 60)).toDouble()).toLong()
        // Rounds down to a multiple of five minutes, e.g. minute 29,000,003 becomes 29,000,000,
        // returned as the millisecond string 1740000000000.
        val timestampSeconds5thIntervalSeconds = timestampSeconds - (timestampSeconds % 5)
        return (timestampSeconds5thIntervalSeconds * 1000 * 60).toString()
    }

    /**
     * The default key is the Base instance's serverSetting, or an empty string when that is null.
     * Any failure in parsing or encryption, including plaintext too long for the RSA key under
     * OAEP, is printed and yields an empty string.
     */
    fun encryptWithPublicKey(
        input: String,
        publicKeyStr: String = (Base.getInstance() as Base).serverSetting ?: ""
    ): String {
        return try {
            val publicKey = parsePublicKey(publicKeyStr)
            val cipher = Cipher.getInstance("$ALGORITHM/ECB/OAEPPadding")
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            // toByteArray encodes as UTF-8, and Base64.DEFAULT output contains line breaks.
            val encryptedBytes = cipher.doFinal(input.toByteArray())
            Base64.encodeToString(encryptedBytes, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Returns null instead of throwing, so encryptWithPublicKey receives a null key when the text
     * cannot be parsed.
     */
    private fun parsePublicKey(key: String): PublicKey? {
        return try {
            // Strips line breaks and PEM armour so that only the Base64 body of an X.509
            // SubjectPublicKeyInfo remains.
            val publicKeyPEM = key
                .replace("\r", "")
                .replace("\n", "")
                .replace(System.lineSeparator().toRegex(), "")
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")

            val encoded = Base64.decode(publicKeyPEM, Base64.DEFAULT)
            val keySpec = X509EncodedKeySpec(encoded)
            val keyFactory = KeyFactory.getInstance(ALGORITHM)
            keyFactory.generatePublic(keySpec)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Runs PBKDF2 with HMAC-SHA1. keyLength is in bits, so the default 4096 gives a 512-byte key,
     * which bytesToHex turns into the result. Checked exceptions are rethrown unchecked.
     */
    fun deriveKey(
        password: CharArray,
        salt: ByteArray = "PBKDF2_SALT_PLACEHOLDER".toByteArray(),
        iterationCount: Int = 10,
        keyLength: Int = 4096
    ): String {
        return try {
            val skf = SecretKeyFactory.getInstance("PBKDF2withHmacSHA1")
            val spec = PBEKeySpec(password, salt, iterationCount, keyLength)
            val key = skf.generateSecret(spec)
            val keyBytes = ByteArray(key.encoded.size)
            val res = bytesToHex(key.encoded)
            res
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            throw RuntimeException(e)
        }
    }

    /**
     * The result changes only when currentTimeWindow crosses a five-minute boundary.
     */
    fun generateDefaultKey() = deriveKey(currentTimeWindow().toCharArray())
}
