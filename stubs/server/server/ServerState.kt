// Part of the stand-in for the app's backend (see StandInServer.kt): what the server keeps between
// requests. Later endpoints add their own state here.
package server

import java.security.KeyPair
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.Date
import java.util.UUID

class Account(val phone: String) {
    /** The push id registered from each device, by the device's unique id. */
    val notificationIds = LinkedHashMap<String, String>()
    /** The wallet balance in rials: pay/credit debits it, a paid add-credit invoice raises it. */
    var creditRial = 0L

    // Profile (AuthEndpoints.kt, UserEndpoints.kt)
    var name: String? = null
    var password: String? = null
    /** A banned account is refused sign-in. */
    var banned = false
    val joinedAt = Date()
    /** The refer id this user signed up under ("" when none). */
    var referrer = ""
    val favoriteNumbers = ArrayList<MutableMap<String, String?>>()
    val ibans = ArrayList<MutableMap<String, Any?>>()
    /** The invoice identifiers saved as quick-access shortcuts. */
    val shortcuts = ArrayList<String>()
    /** The identity details sent for verification (firstName, lastName, nationalId, iban...). */
    val identity = LinkedHashMap<String, String>()
    /** unverified, verifying (sent and confirmed by SMS, awaiting review), verified or rejected. */
    var verificationStatus = "unverified"
    /** The SMS code that confirms the identity details sent, until confirmed. */
    var verificationCode: String? = null
    /** The announcements this user has read. */
    val readMessages = HashSet<String>()

    // Wallet and income (WalletEndpoints.kt, IncomeEndpoints.kt)
    /** Withdrawable referral profit in rials, kept apart from creditRial. */
    var profitRial = 0L
    /** Wallet movements that are no invoice: profits and profit-to-credit conversions. */
    val ledger = ArrayList<LedgerEntry>()
    /** Transactions the user deleted from the history. */
    val hiddenTransactions = HashSet<String>()
    val referIds = ArrayList<String>()
    val deletedReferIds = ArrayList<String>()
    /** Friends' phones this user pre-registered, with the refer id offered to each. */
    val preregistered = LinkedHashMap<String, String>()

    // Bills, charity and flights (BillEndpoints.kt, CharityEndpoints.kt, FlightEndpoints.kt)
    /** The bills, vehicles and licences the user saved, as the app's SavedBill. */
    val savedBills = ArrayList<Map<String, Any?>>()
    val recurrentPayments = ArrayList<MutableMap<String, Any?>>()
    /** The passengers of the user's earlier bookings, by national id or passport number. */
    val passengers = LinkedHashMap<String, Map<String, Any?>>()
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

    fun signOut(token: String) = tokens.remove(token)

    val auth = AuthState()
    val showcase = ShowcaseState()
    val income = IncomeState()
    val bills = BillState()
    val charity = CharityState()
    val banks = BankState()
    val flights = FlightState()
    val insurance = InsuranceState()
    val shop = ShopState()
    val traffic = TrafficState()

    fun publicKeyPem(): String = "-----BEGIN PUBLIC KEY-----\n" +
        Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(rsa.public.encoded) + "\n-----END PUBLIC KEY-----"
}
