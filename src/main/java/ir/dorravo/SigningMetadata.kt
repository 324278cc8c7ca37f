package ir.dorravo

import java.security.MessageDigest

/**
 * The SDK's signing metadata. An app without a signature (the default) sends unsigned parcels;
 * with one, each parcel carries a SHA-256 key over its time, the secret and the device info.
 */
class SigningMetadata {
    var sdkSignature: Signature? = null

    class Signature(val secret_id: String, val secret: String)

    fun generateKey(signature: Signature, deviceInfo: Map<String, Any?>, timeStamp: Long): String =
        MessageDigest.getInstance("SHA-256")
            .digest("$timeStamp${signature.secret}${deviceInfo.toSortedMap()}".toByteArray())
            .joinToString("") { "%02x".format(it) }
}
