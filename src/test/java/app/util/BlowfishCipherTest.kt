/*
 * Checks that BlowfishCipher.crypt undoes a Blowfish CBC, no-padding encryption made here and
 * Base64 encoded, so a whole-block payload comes back unchanged, and that input which is not whole
 * blocks gives empty text.
 */
package app.util

import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The in-app card route (MPG) decrypts the payload of mpl/pelvolor/init with BlowfishCipher. */
@RunWith(RobolectricTestRunner::class)
class BlowfishCipherTest {

    private fun encrypt(plain: String): String {
        val cipher = Cipher.getInstance("BLOWFISH/CBC/NoPadding")
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec("KEY_HERE".toByteArray(), "BLOWFISH/CBC/NoPadding"),
            IvParameterSpec("IV_VALUE".toByteArray())
        )
        // The output is Base64 without trailing '=' characters, so crypt has to decode unpadded
        // input for the round trip to hold.
        return Base64.encodeToString(cipher.doFinal(plain.toByteArray()), Base64.NO_PADDING)
    }

    @Test
    fun decryptsTheServerPayload() {
        val payload = "{\"apiKey\":\"a1\"}" + " " // 16 bytes: the cipher takes whole blocks
        assertEquals(payload, BlowfishCipher.crypt(Cipher.DECRYPT_MODE, encrypt(payload)))
    }

    @Test
    fun payloadThatIsNotWholeBlocksGivesEmptyText() {
        // Five bytes is not a whole 8-byte Blowfish block, so a no-padding decrypt cannot finish;
        // crypt is expected to return empty text instead of throwing.
        assertEquals("", BlowfishCipher.crypt(Cipher.DECRYPT_MODE, Base64.encodeToString(ByteArray(5), Base64.NO_PADDING)))
    }
}
