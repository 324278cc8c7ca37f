// Part of the stand-in for the app's backend (see StandInServer.kt): the checkout that every purchase
// ends in. The purchase endpoints open invoices; an invoice is paid from the
// wallet (pay/credit), through the internet gateway (a stand-in bank page) or by card in the app
// (mpl/pelvolor and mpl/parsian init and validate), and GET transaction/{identifier} reports it.
// No bank can be had: the bank confirms a gateway or MPL card payment only when a test sets
// Invoice.bankConfirms; an MPG card payment counts as paid only with the bank's reference number.
package server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.mockwebserver.MockResponse

/** What the checkout keeps: the invoices by identifier, and the card terminal the MPG api key names. */
class CheckoutState {
    val invoices = LinkedHashMap<String, Invoice>()
    var terminal = "10203040"
    var acceptorNumber = "5050"
    var acceptorName = "Mimelin"
    /** The MPG rights the api key grants: payment, bill payment, transfer, top-up. */
    var rights = "1111"
    private var issued = 0

    fun open(account: Account, type: String, priceRial: Long, description: String, info: Map<String, Any?>): Invoice {
        val number = SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + "%03d".format(++issued % 1000)
        return Invoice(UUID.randomUUID().toString(), number, account, type, priceRial, description, info)
            .also { invoices[it.identifier] = it }
    }
}

class Invoice(val identifier: String, val invoiceNumber: String, val account: Account, val type: String,
              val priceRial: Long, val description: String, val info: Map<String, Any?>) {
    val issuedAt = Date()
    /** "credit", "gateway", "mpg" or "mpl" once paid. */
    var paidVia: String? = null
    /** A payment was tried and came to nothing. */
    var failed = false
    var mplToken: String? = null
    var trackingId = ""
    /** The charge code a paid top-up that is no direct charge brings. */
    var pin = ""
    /** Set by test code alone: the bank confirms a gateway or MPL card payment of this invoice. */
    var bankConfirms = false
    /** An add-credit invoice can't be paid from the wallet it fills. */
    val payableViaCredit get() = type != "addCredit"
}

fun registerCheckoutEndpoints(server: StandInServer) {
    server.on("POST", "transaction/credit/add", ::addCredit)
    server.on("POST", "transaction/mobile/topup", ::topUp)
    server.on("POST", "transaction/goodwill/charity", ::charity)
    server.on("POST", "pay/credit", ::payCredit)
    server.on("GET", "gateway/{identifier}", ::gatewayPage)
    server.on("GET", "transaction/{identifier}", ::transaction)
    server.on("POST", "mpl/pelvolor/init/{identifier}", ::initPelvoLor)
    server.on("POST", "mpl/pelvolor/validate/{identifier}", ::validatePelvoLor)
    server.on("POST", "mpl/parsian/init", ::initParsian)
    server.on("POST", "mpl/parsian/validate", ::validateParsian)
}

fun unauthorized() = error(401, "unauthorized", "Sign in first")

private fun tomanToRial(value: String?): Long? = value?.toLongOrNull()?.takeIf { it > 0 }?.times(10)

/** Opens an invoice for the caller and answers it as the app's GatewayResponse. */
fun invoiceAnswer(call: Call, type: String, priceRial: Long?, description: String, info: Map<String, Any?>): MockResponse {
    val account = call.account ?: return unauthorized()
    if (priceRial == null || priceRial < 1000) return error(400, "invalid_amount", "The amount must be at least 1,000 rials")
    return json(mapOf("success" to true, "data" to gateway(call, call.state.checkout.open(account, type, priceRial, description, info))))
}

/** The invoice as GatewayResponse.data: its price, the wallet against it and the ways to pay it. */
fun gateway(call: Call, invoice: Invoice): Map<String, Any?> {
    val credit = invoice.account.creditRial
    val url = call.request.requestUrl!!.newBuilder().encodedPath("/api/gateway/${invoice.identifier}").query(null).build().toString()
    return mapOf("identifier" to invoice.identifier, "price" to invoice.priceRial.toString(), "paymentUrl" to url,
        "payableViaCredit" to invoice.payableViaCredit, "sufficientCredit" to (credit >= invoice.priceRial),
        "credit" to credit.toString(), "creditNeedsToIncrease" to maxOf(0, invoice.priceRial - credit).toString(),
        "isPayableViaIksMPG" to true, "isMPLEnable" to true, "payableViaDebitCard" to false,
        "payment" to mapOf("IPG" to listOf(mapOf("name" to "standin", "nameFa" to "درگاه بانک", "url" to url, "isInternetPayWay" to true))))
}

fun addCredit(call: Call) = invoiceAnswer(call, "addCredit", tomanToRial(call.form["amountToman"]), "افزایش اعتبار", emptyMap())

fun topUp(call: Call): MockResponse {
    val f = call.form
    return invoiceAnswer(call, "topUp", f["priceRial"]?.toLongOrNull(), "شارژ ${f["mobile"] ?: call.account?.phone ?: ""}",
        mapOf("operator" to f["operator"], "mobile" to (f["mobile"] ?: call.account?.phone), "type" to f["type"],
            "isDirect" to (f["isdirect"] == "true"), "simcardNumber" to f["mobile"].orEmpty()))
}

fun charity(call: Call) = invoiceAnswer(call, "charity", tomanToRial(call.form["amountToman"]), "کمک به خیریه",
    mapOf("charityId" to call.form["charityId"], "charityName" to call.state.charity.charities.firstOrNull { it["id"] == call.form["charityId"] }?.get("title")))

/** Marks the invoice paid; a paid add-credit invoice raises its account's wallet. */
fun settle(invoice: Invoice, via: String) {
    invoice.paidVia = via
    invoice.failed = false
    invoice.trackingId = (100000000L + (Math.random() * 899999999).toLong()).toString()
    if (invoice.type == "addCredit") invoice.account.creditRial += invoice.priceRial
    if (invoice.type == "topUp" && invoice.info["isDirect"] == false) invoice.pin = (1..16).map { (0..9).random() }.joinToString("")
}

/** The caller's own invoice named by the path or form, or null. */
private fun ownInvoice(call: Call, identifier: String?): Invoice? =
    call.state.checkout.invoices[identifier]?.takeIf { it.account === call.account }

private fun transactionAnswer(invoice: Invoice) =
    json(mapOf("success" to true, "data" to mapOf("transactions" to listOf(transactionOf(invoice)), "totalTransactionsCount" to 1)))

/** The invoice as the app's Transaction. */
fun transactionOf(invoice: Invoice): Map<String, Any?> {
    val paid = invoice.paidVia != null
    val state = when { paid -> Triple("successful", "موفق", "#2E7D32"); invoice.failed -> Triple("failed", "ناموفق", "#C62828")
        else -> Triple("pending", "در انتظار پرداخت", "#EF6C00") }
    return mapOf("identifier" to invoice.identifier, "priceRial" to invoice.priceRial.toString(),
        "persianDescription" to invoice.description, "transactionType" to if (invoice.type == "shopping") "shop" else invoice.type, // the app's type of a shop purchase
        "issuedAt" to invoice.issuedAt.time.toString(),
        "internalTrackingNumber" to invoice.invoiceNumber, "errorMessage" to if (invoice.failed) "${invoice.description}: پرداخت انجام نشد" else null,
        "paymentDetails" to mapOf("payed" to paid, "payedViaCredit" to (invoice.paidVia == "credit"),
            "payedViaMPL" to (invoice.paidVia == "mpg" || invoice.paidVia == "mpl"), "bankTrackingId" to invoice.trackingId),
        "state" to mapOf("key" to state.first, "persian" to state.second, "color" to state.third),
        "info" to mapOf(invoice.type to if (invoice.pin.isEmpty()) invoice.info else invoice.info + ("pin" to invoice.pin)))
}

/** Pays the invoice from the caller's wallet; refused when the wallet holds less than its price. */
fun payCredit(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val invoice = ownInvoice(call, call.form["identifier"]) ?: return error(404, "invoice_not_found", "No such invoice")
    if (invoice.paidVia != null) return error(409, "already_paid", "This invoice is paid")
    if (!invoice.payableViaCredit) return error(400, "not_payable_via_credit", "This invoice can't be paid from the wallet")
    if (account.creditRial < invoice.priceRial) return error(400, "insufficient_credit", "Your credit is too low for this payment")
    account.creditRial -= invoice.priceRial
    settle(invoice, "credit")
    return transactionAnswer(invoice)
}

/** The stand-in bank page the gateway URL opens: it takes no card, so the payment comes to nothing. */
fun gatewayPage(call: Call): MockResponse {
    val invoice = call.state.checkout.invoices[call.path["identifier"]] ?: return error(404, "invoice_not_found", "No such invoice")
    if (invoice.paidVia == null) { if (invoice.bankConfirms) settle(invoice, "gateway") else invoice.failed = true }
    val text = if (invoice.paidVia != null) "پرداخت انجام شد" else "پرداخت انجام نشد"
    return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<html><body><p>$text</p></body></html>")
}

fun transaction(call: Call): MockResponse {
    call.account ?: return unauthorized()
    return ownInvoice(call, call.path["identifier"])?.let(::transactionAnswer) ?: error(404, "transaction_not_found", "No such transaction")
}

/**
 * The MPG api key for the app's card SDK ("terminal:acceptorNumber:acceptorName:rights", padded with
 * blanks to whole cipher blocks), encrypted as app/util/BlowfishCipher decrypts it.
 */
fun pelvoLorKey(state: CheckoutState): String {
    val key = "${state.terminal}:${state.acceptorNumber}:${state.acceptorName}:${state.rights}".toByteArray()
    val padded = key.copyOf((key.size + 7) / 8 * 8).also { it.fill(' '.code.toByte(), key.size, it.size) }
    val cipher = Cipher.getInstance("Blowfish/CBC/NoPadding")
    cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec("KEY_HERE".toByteArray(), "Blowfish"), IvParameterSpec("IV_VALUE".toByteArray()))
    return Base64.getEncoder().encodeToString(cipher.doFinal(padded))
}

fun initPelvoLor(call: Call): MockResponse {
    call.account ?: return unauthorized()
    val invoice = ownInvoice(call, call.path["identifier"]) ?: return error(404, "invoice_not_found", "No such invoice")
    if (invoice.paidVia != null) return error(409, "already_paid", "This invoice is paid")
    return json(mapOf("success" to true, "info" to invoice.description, "data" to mapOf(
        "e" to pelvoLorKey(call.state.checkout), "invoiceNumber" to invoice.invoiceNumber, "identifier" to invoice.identifier)))
}

/**
 * The app reports what the card SDK answered (state success, failure, cancel or failureOnClientInit).
 * It counts as paid only as a success whose receipt carries the bank's reference number, this
 * invoice's number and its price.
 */
fun validatePelvoLor(call: Call): MockResponse {
    call.account ?: return unauthorized()
    val invoice = ownInvoice(call, call.path["identifier"]) ?: return error(404, "invoice_not_found", "No such invoice")
    val body = JsonParser.parseString(call.request.body.clone().readUtf8().ifBlank { "{}" }).asJsonObject
    val receipt = body.getAsJsonObject("mData")
    fun JsonObject.text(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asString
    val paid = body.text("state") == "success" && body.text("isSuccess") == "true" && receipt != null &&
        receipt.text("success") == "true" && !receipt.text("rrn").isNullOrEmpty() &&
        receipt.text("invoice") == invoice.invoiceNumber && receipt.text("amount") == invoice.priceRial.toString()
    if (invoice.paidVia == null) { if (paid) settle(invoice, "mpg") else invoice.failed = true }
    return transactionAnswer(invoice)
}

fun initParsian(call: Call): MockResponse {
    call.account ?: return unauthorized()
    val invoice = ownInvoice(call, call.form["identifier"]) ?: return error(404, "invoice_not_found", "No such invoice")
    if (invoice.paidVia != null) return error(409, "already_paid", "This invoice is paid")
    val token = UUID.randomUUID().toString().also { invoice.mplToken = it }
    val expiry = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Date(System.currentTimeMillis() + 15 * 60_000))
    return json(mapOf("success" to true, "data" to mapOf("token" to token, "expiryDate" to expiry, "type" to "payment")))
}

/** The MPL card payment of the token: paid when the bank confirms it. */
fun validateParsian(call: Call): MockResponse {
    call.account ?: return unauthorized()
    val invoice = ownInvoice(call, call.form["identifier"]) ?: return error(404, "invoice_not_found", "No such invoice")
    if (invoice.mplToken == null || call.form["token"] != invoice.mplToken) return error(400, "invalid_token", "This payment token is not valid")
    if (invoice.paidVia == null) { if (invoice.bankConfirms) settle(invoice, "mpl") else invoice.failed = true }
    return transactionAnswer(invoice)
}
