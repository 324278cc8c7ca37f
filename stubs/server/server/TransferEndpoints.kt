// Part of the stand-in for the app's backend (see StandInServer.kt): banks and card-to-card
// transfers. BankState lists the banks (by card BIN, with the route each takes) and the card
// holders the card network would name. The in-app route sends its payloads RSA-encrypted with the
// handshake's key under a secret derived from the time window, as app/util/CryptoUtils makes them;
// the transfer asks for the dynamic PIN the bank "sends" (kept on the Transfer) and, no bank being
// had, counts as paid only when test code sets the invoice's bankConfirms.
package server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Base64
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import okhttp3.mockwebserver.MockResponse

/** One transfer under way: its invoice, the cards and, once asked for, the dynamic PIN. */
class Transfer(val invoice: Invoice, val info: MutableMap<String, Any?>, val source: String, val destination: String) {
    var dynamicPin: String? = null
}

class BankState {
    /** The banks: route (internal, parsianMPG, iranKishMPG: the app reads it by BankProvider's constant name), names and card BINs. */
    val banks = listOf(
        listOf("internal", "mellat", "ملت", "610433"), listOf("internal", "melli", "ملی", "603799"),
        listOf("internal", "saderat", "صادرات", "603769"), listOf("internal", "tejarat", "تجارت", "627353"),
        listOf("parsianMPG", "parsian", "پارسیان", "622106"), listOf("iranKishMPG", "saman", "سامان", "621986"),
        listOf("internal", "pasargad", "پاسارگاد", "502229")
    ).map { (provider, en, fa, bin) -> mutableMapOf<String, Any?>("provider" to provider, "bankNameEn" to en, "bankNameFa" to fa,
        "bankPan" to listOf(bin), "bankLogo" to "https://app.example/static/$en.png", "bankURL" to "", "isSoon" to (en == "pasargad"), "temporarilyDisabled" to false) }
    /** Card holders' names by card number, as the card network answers them. */
    val holders = mutableMapOf("6104337812345678" to "رضا احمدی", "6037991234567890" to "مریم کریمی", "6219861122334455" to "سارا محمدی")
    val transfers = HashMap<String, Transfer>()

    fun bankOf(pan: String?) = banks.firstOrNull { b -> pan != null && (b["bankPan"] as List<*>).any { pan.startsWith(it as String) } }
}

fun registerTransferEndpoints(server: StandInServer) {
    server.on("GET", "services/availableBanks", ::availableBanks)
    server.on("GET", "services/getAllBanksListWithStatus", ::bankList)
    server.on("POST", "transaction/{secret}", ::initiateTransfer)
    server.on("PATCH", "transaction/{secret}", ::requestDynamicPin)
    server.on("PUT", "transaction/{secret}", ::finalizeTransfer)
    server.on("POST", "transaction/transferMoney/cardToCard/blind", ::blindTransfer)
    server.on("POST", "mpl/pelvolor/initMoneyTransfer", ::initPelvoLorTransfer)
    server.on("POST", "mpl/pelvolor/inquiry/{identifier}", ::inquirePelvoLorTransfer)
}

/** The banks whose cards can send money in the app, with their BINs. */
fun availableBanks(call: Call): MockResponse = json(mapOf("success" to true, "info" to "", "data" to call.state.banks.banks
    .filter { it["provider"] == "internal" && it["isSoon"] == false }.map { it.filterKeys { k -> k in setOf("bankNameEn", "bankNameFa", "bankPan", "bankLogo", "bankURL") } + ("isMPL" to false) }))

fun bankList(call: Call): MockResponse = json(mapOf("success" to true, "info" to "", "data" to call.state.banks.banks))

fun mask(pan: String) = if (pan.length < 10) pan else pan.take(6) + "*".repeat(pan.length - 10) + pan.takeLast(4)

/** The secret CryptoUtils derives from a 5-minute window: PBKDF2 of the window's start, in hex. */
private fun secretOf(windowStart: Long): String {
    val spec = PBEKeySpec(windowStart.toString().toCharArray(), "PBKDF2_SALT_PLACEHOLDER".toByteArray(), 10, 4096)
    return SecretKeyFactory.getInstance("PBKDF2withHmacSHA1").generateSecret(spec).encoded.joinToString("") { "%02x".format(it) }
}

/** The payload decrypted with the server's private key, when the secret is this window's or the last one's. */
private fun decrypted(call: Call): JsonObject? {
    val minutes = Date().time / 60_000
    val window = (minutes - minutes % 5) * 60_000
    if (call.path["secret"] !in listOf(secretOf(window), secretOf(window - 300_000))) return null
    val data = call.jsonBody().text("data") ?: return null
    return runCatching {
        val cipher = Cipher.getInstance("RSA/ECB/OAEPPadding").apply { init(Cipher.DECRYPT_MODE, call.state.rsa.private) }
        JsonParser.parseString(String(cipher.doFinal(Base64.getMimeDecoder().decode(data)))).asJsonObject
    }.getOrNull()
}

private fun badPayload() = error(400, "invalid_payload", "The request could not be read")

private fun ownTransfer(call: Call, identifier: String?) = call.state.banks.transfers[identifier]?.takeIf { it.invoice.account === call.account }

/** Opens a transfer from a card of an in-app bank to a known card; answers what the user confirms. */
fun initiateTransfer(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val s = call.state
    val p = decrypted(call) ?: return badPayload()
    val source = p.text("sourcePan").orEmpty()
    val destination = p.text("destinationPan").orEmpty()
    if (s.banks.bankOf(source)?.get("provider") != "internal") return error(400, "source_bank_not_supported", "Cards of this bank can't send money here")
    val receiver = s.banks.holders[destination] ?: return error(404, "card_not_found", "The destination card was not found")
    val amount = p.text("amountRial")?.toLongOrNull()?.takeIf { it >= 1000 } ?: return error(400, "invalid_amount", "The amount must be at least 1,000 rials")
    val info = mutableMapOf<String, Any?>("kind" to "cardToCard", "source" to mask(source), "senderName" to account.name.orEmpty(),
        "destination" to mask(destination), "receiverName" to receiver, "bankName" to s.banks.bankOf(destination)?.get("bankNameFa"))
    val invoice = s.checkout.open(account, "moneyTransfer", amount, "انتقال وجه به $receiver", info)
    s.banks.transfers[invoice.identifier] = Transfer(invoice, info, source, destination)
    return json(mapOf("success" to true, "data" to mapOf("identifier" to invoice.identifier, "receiverName" to receiver,
        "sourcePan" to source, "destinationPan" to destination, "amountRial" to amount.toString())))
}

/** The bank sends the source card's holder a dynamic PIN for this transfer. */
fun requestDynamicPin(call: Call): MockResponse {
    call.account ?: return unauthorized()
    val transfer = ownTransfer(call, call.query("identifier")) ?: return error(404, "transfer_not_found", "No such transfer")
    val p = decrypted(call) ?: return badPayload()
    if (p.text("sourcePan") != transfer.source || p.text("destinationPan") != transfer.destination) return error(400, "card_mismatch", "The cards differ from the transfer's")
    transfer.dynamicPin = call.state.auth.newCode()
    return info("رمز پویا ارسال شد")
}

/** Completes the transfer with the card's details and the dynamic PIN. */
fun finalizeTransfer(call: Call): MockResponse {
    call.account ?: return unauthorized()
    val transfer = ownTransfer(call, call.query("identifier")) ?: return error(404, "transfer_not_found", "No such transfer")
    val p = decrypted(call) ?: return badPayload()
    if (p.text("sourcePan") != transfer.source || p.text("destinationPan") != transfer.destination) return error(400, "card_mismatch", "The cards differ from the transfer's")
    if (transfer.dynamicPin == null || p.text("pin") != transfer.dynamicPin) return error(400, "invalid_pin", "The PIN is not valid")
    if (p.text("cvv2").isNullOrEmpty() || p.text("expirationDate").isNullOrEmpty()) return error(400, "invalid_card", "cvv2 and expirationDate are required")
    val invoice = transfer.invoice
    if (invoice.paidVia == null) { if (invoice.bankConfirms) settle(invoice, "card") else invoice.failed = true }
    transfer.dynamicPin = null
    return json(mapOf("success" to true, "info" to "", "data" to transactionOf(invoice)))
}

/**
 * A transfer whose amount and cards the card library takes: an open invoice for the MPL route. No
 * bank being had, test code that confirms it (bankConfirms) also names the cards in its info.
 */
fun blindTransfer(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val invoice = call.state.checkout.open(account, "moneyTransfer", 0, "کارت به کارت", mutableMapOf<String, Any?>("kind" to "cardToCard"))
    return json(mapOf("success" to true, "data" to gateway(call, invoice)))
}

/** A transfer through the card SDK: an open invoice and the SDK's api key. */
fun initPelvoLorTransfer(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    // Till the SDK asks for the destination's holder, the cards are unknown: all their digits masked.
    val info = mutableMapOf<String, Any?>("kind" to "cardToCard", "source" to "*".repeat(16), "destination" to "*".repeat(16))
    val invoice = call.state.checkout.open(account, "moneyTransfer", 0, "کارت به کارت", info)
    call.state.banks.transfers[invoice.identifier] = Transfer(invoice, info, "", "")
    return json(mapOf("success" to true, "info" to "انتقال وجه", "data" to mapOf("e" to pelvoLorKey(call.state.checkout),
        "invoiceNumber" to invoice.invoiceNumber, "identifier" to invoice.identifier)))
}

/** The SDK's transfer asks for the destination's holder; the transfer's cards are kept. */
fun inquirePelvoLorTransfer(call: Call): MockResponse {
    call.account ?: return unauthorized()
    val transfer = ownTransfer(call, call.path["identifier"]) ?: return error(404, "transfer_not_found", "No such transfer")
    val extra = call.jsonBody().getAsJsonObject("mData")?.getAsJsonObject("extra") ?: return badPayload()
    val destination = extra.text("destinationPAN").orEmpty()
    val receiver = call.state.banks.holders[destination] ?: return error(404, "card_not_found", "The destination card was not found")
    transfer.info += mapOf("source" to mask(extra.text("sourcePAN").orEmpty()), "destination" to mask(destination), "receiverName" to receiver)
    return json(mapOf("success" to true, "data" to mapOf("transactions" to listOf(transactionOf(transfer.invoice)), "totalTransactionsCount" to 1)))
}
