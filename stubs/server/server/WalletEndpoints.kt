// Part of the stand-in for the app's backend (see StandInServer.kt): the wallet, referral profit
// and the transaction history. Credit moves through
// the checkout's invoices (add credit, pay from the wallet) and profit-to-credit conversions;
// profit is earned from invitees (Account.earn, which test code calls: no purchase pays profit
// here), withdrawn to an IBAN or converted to credit.
package server

import java.util.Calendar
import java.util.Date
import okhttp3.mockwebserver.MockResponse

/** A wallet movement that is no invoice: profit, withdrawal, profitToCredit (signed as profit moves) or refund (to credit). */
class LedgerEntry(val type: String, val amountRial: Long, val title: String, val fromPhone: String? = null, val at: Date = Date())

/** Credits referral profit earned from an invitee's purchase. */
fun Account.earn(amountRial: Long, from: Account) {
    profitRial += amountRial
    ledger += LedgerEntry("profit", amountRial, "سود از خرید ${from.phone}", from.phone)
}

fun registerWalletEndpoints(server: StandInServer) {
    server.on("GET", "user/wallet/details", ::walletDetails)
    server.on("GET", "user/wallet/latest", ::latestProfits)
    server.on("GET", "user/wallet/overalldaily", ::dailyProfits)
    server.on("GET", "transaction/credit/profitToCreditConvert/limits", ::profitToCreditLimits)
    server.on("POST", "transaction/credit/withdrawal", ::withdraw)
    server.on("GET", "transaction", ::transactions)
    server.on("DELETE", "transaction/{identifier}", ::deleteTransaction)
}

private val typeNames = mapOf("addCredit" to "افزایش اعتبار", "profit" to "سود", "withdrawal" to "برداشت", "profitToCredit" to "تبدیل سود به اعتبار", "refund" to "استرداد")

private fun walletItem(account: Account, type: String, amountRial: Long, title: String, at: Date, from: String? = null) = mapOf(
    "info" to mapOf("amountRial" to amountRial, "type" to type, "persianDescription" to title, "issuedAt" to at.time.toString(), "title" to title),
    "transaction" to mapOf("typeName" to mapOf("english" to type, "persian" to (typeNames[type] ?: title))),
    "user" to mapOf("phone" to (from ?: account.phone), "referId" to (from?.let { account.referrer }.orEmpty()), "self" to (from == null)))

/** The wallet's credit movements, newest first: credit added, invoices paid from it, profit converted and refunds. */
fun ServerState.creditMovements(a: Account): List<Map<String, Any?>> {
    val invoices = checkout.invoices.values.filter { it.account === a && (it.type == "addCredit" && it.paidVia != null || it.paidVia == "credit") }
        .map { Triple(it.issuedAt, it, if (it.type == "addCredit") it.priceRial else -it.priceRial) }
    return (invoices.map { (at, inv, amount) -> at to walletItem(a, inv.type, amount, inv.description, at) } +
        a.ledger.filter { it.type == "profitToCredit" || it.type == "refund" }.map {
            it.at to walletItem(a, it.type, if (it.type == "refund") it.amountRial else -it.amountRial, it.title, it.at) })
        .sortedByDescending { it.first }.map { it.second }
}

private fun page(list: List<Map<String, Any?>>, page: Int, size: Int) =
    json(mapOf("success" to true, "data" to mapOf("walletDetails" to list.drop(page * size).take(size))))

fun walletDetails(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    return page(call.state.creditMovements(account), call.query("page")?.toIntOrNull() ?: 0, 10)
}

/** The profit movements, newest first. */
fun latestProfits(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val list = account.ledger.filter { it.type != "refund" }.sortedByDescending { it.at }.map { walletItem(account, it.type, it.amountRial, it.title, it.at, it.fromPhone) }
    return page(list, call.query("page")?.toIntOrNull() ?: 0, call.query("number")?.toIntOrNull() ?: 10)
}

/** The profit earned on each of `number` days, starting `day` days back; count is how many days back. */
fun dailyProfits(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val first = call.query("day")?.toIntOrNull() ?: 0
    val days = (first until first + (call.query("number")?.toIntOrNull() ?: 7)).map { back ->
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -back); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        val start = day.timeInMillis
        day.add(Calendar.DAY_OF_MONTH, 1)
        val earned = account.ledger.filter { it.type == "profit" && it.at.time >= start && it.at.time < day.timeInMillis }.sumOf { it.amountRial }
        mapOf("count" to back, "day" to day.apply { add(Calendar.DAY_OF_MONTH, -1) }.get(Calendar.DAY_OF_MONTH), "overallRial" to earned, "time" to iso(Date(start)))
    }
    return json(mapOf("success" to true, "data" to days))
}

fun profitToCreditLimits(call: Call): MockResponse {
    call.account ?: return unauthorized()
    return json(mapOf("success" to true, "data" to mapOf("minRial" to call.state.income.minProfitToCreditRial)))
}

/** Profit out to one of the user's IBANs (type bank), or into the wallet (type wallet). */
fun withdraw(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val s = call.state
    val amount = call.form["amountRial"]?.toLongOrNull()?.takeIf { it > 0 } ?: return error(400, "invalid_amount", "amountRial is required")
    if (amount > account.profitRial) return error(400, "insufficient_profit", "Your profit is less than this amount")
    val message: String
    if (call.form["type"] == "wallet") {
        if (amount < s.income.minProfitToCreditRial) return error(400, "amount_too_low", "The least amount is ${s.income.minProfitToCreditRial} rials")
        account.creditRial += amount
        account.ledger += LedgerEntry("profitToCredit", -amount, "تبدیل سود به اعتبار")
        message = "سود به اعتبار کیف پول افزوده شد"
    } else {
        val iban = call.form["iban"]
        if (account.ibans.none { it["iban"] == iban }) return error(400, "invalid_iban", "Not one of your IBANs")
        account.ledger += LedgerEntry("withdrawal", -amount, "برداشت به $iban")
        settle(s.checkout.open(account, "withdrawal", amount, "برداشت به $iban", mapOf("iban" to iban)), "profit")
        message = "درخواست برداشت ثبت شد"
    }
    account.profitRial -= amount
    return json(mapOf("success" to true, "data" to mapOf("withdrawalAmountRial" to amount, "info" to message,
        "credit" to mapOf("current" to account.creditRial, "allTime" to s.creditAdded(account), "blockedCredit" to 0))))
}

/**
 * The user's transactions, newest first, ten a page. Each other query parameter set to true names a
 * transaction type (topup, mobileinternet, bill, charity, addcredit, withdrawal, moneyTransfer,
 * airlineTicket); successOnly keeps the paid ones (true) or the unpaid ones (false).
 */
fun transactions(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val url = call.request.requestUrl!!
    val types = url.queryParameterNames.filter { it != "page" && it != "successOnly" && url.queryParameter(it) == "true" }.map { it.lowercase() }
    val success = url.queryParameter("successOnly")?.toBoolean()
    val list = call.state.checkout.invoices.values.filter { inv ->
        inv.account === account && inv.identifier !in account.hiddenTransactions &&
            (types.isEmpty() || inv.type.lowercase().removeSuffix("package") in types) && (success == null || (inv.paidVia != null) == success)
    }.sortedByDescending { it.issuedAt }
    val page = call.query("page")?.toIntOrNull() ?: 0
    return json(mapOf("success" to true, "data" to mapOf("transactions" to list.drop(page * 10).take(10).map(::transactionOf),
        "totalTransactionsCount" to list.size)))
}

/** Takes the transaction out of the user's history. */
fun deleteTransaction(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val invoice = call.state.checkout.invoices[call.path["identifier"]]?.takeIf { it.account === account && it.identifier !in account.hiddenTransactions }
        ?: return error(404, "transaction_not_found", "No such transaction")
    account.hiddenTransactions += invoice.identifier
    account.shortcuts -= invoice.identifier
    return info("تراکنش حذف شد")
}
