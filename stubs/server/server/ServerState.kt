// Part of the stand-in for the app's backend (see StandInServer.kt): what the server keeps between
// requests. Later endpoints add their own state here.
package server

import java.security.KeyPair
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.UUID

class Account(val phone: String) {
    /** The push id registered from each device, by the device's unique id. */
    val notificationIds = LinkedHashMap<String, String>()
    /** The wallet balance in rials: pay/credit debits it, a paid add-credit invoice raises it. */
    var creditRial = 0L
}

class ServerState {
    val bundleId = "ir.mimelin.android"

    /** handshake compares the app's build number with these: older than latest offers an update, older than minimum forces it. */
    var latestBuild = 412
    var minimumBuild = 412
    var storeUri = "market://details?id=ir.mimelin.android"
    var storeUrl = "https://app.example/download"

    /** The key pair whose public half handshake hands out; the app encrypts transfer payloads with it. */
    val rsa: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    /** What the analytics SDK's hosts keep (SdkEndpoints.kt). */
    val sdk = SdkState()

    /** The invoices and card terminal of the checkout (CheckoutEndpoints.kt). */
    val checkout = CheckoutState()

    val accounts = HashMap<String, Account>()
    private val tokens = HashMap<String, String>()

    /** Opens a session for the phone's account (made when new) and returns its access token. */
    fun signIn(phone: String): String {
        accounts.getOrPut(phone) { Account(phone) }
        return UUID.randomUUID().toString().also { tokens[it] = phone }
    }

    fun accountOf(token: String): Account? = tokens[token]?.let(accounts::get)

    fun publicKeyPem(): String = "-----BEGIN PUBLIC KEY-----\n" +
        Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(rsa.public.encoded) + "\n-----END PUBLIC KEY-----"
}
