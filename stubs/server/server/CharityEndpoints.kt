// Part of the stand-in for the app's backend (see StandInServer.kt): charities. The
// charities are a small catalogue made at start; a donation is the checkout's charity invoice. A
// recurrent payment is kept as the schedule the user set; no clock runs it here.
package server

import java.util.UUID
import okhttp3.mockwebserver.MockResponse

class CharityState {
    /** The charities, as the app's Charity, and the showcase groups they are listed in. */
    val charities = listOf(
        mapOf("id" to "ch1", "name" to "kahrizak", "title" to "آسایشگاه کهریزک", "type" to 1),
        mapOf("id" to "ch2", "name" to "mahak", "title" to "موسسه محک", "type" to 1),
        mapOf("id" to "ch3", "name" to "behnam", "title" to "بنیاد بهنام دهش‌پور", "type" to 2)
    ).mapIndexed { i, c -> c + mapOf("description" to "کمک به ${c["title"]}", "link" to "", "mobileNumber" to "", "priority" to i,
        "elementId" to "c1", "iconURL" to "https://app.example/static/${c["name"]}.png") }
    val groups = listOf("health" to "سلامت", "education" to "آموزش")
}

fun registerCharityEndpoints(server: StandInServer) {
    server.on("GET", "products/charity/showcase/all", ::charityShowcase)
    server.on("GET", "schedule/payment/recurrent", ::recurrentPayments)
    server.on("POST", "schedule/payment/recurrent/charity", ::createRecurrent)
    server.on("PUT", "schedule/payment/recurrent/charity", ::updateRecurrent)
    server.on("DELETE", "schedule/payment/recurrent/all/{id}", ::deleteRecurrent)
}

/** The charities by showcase group (type 1 health, 2 education). */
fun charityShowcase(call: Call): MockResponse {
    val c = call.state.charity
    return json(mapOf("success" to true, "data" to c.groups.mapIndexed { i, (type, title) ->
        mapOf("type" to type, "title" to title, "subTitle" to "", "description" to "", "link" to "", "staticImageName" to "", "dynamicImageURL" to "",
            "priority" to i, "elementId" to "c1", "charities" to c.charities.filter { it["type"] == i + 1 })
    }))
}

private fun recurrentList(account: Account, info: String = "") =
    json(mapOf("success" to true, "info" to info, "data" to mapOf("recurrentPayments" to account.recurrentPayments)))

fun recurrentPayments(call: Call): MockResponse {
    return recurrentList(call.account ?: return unauthorized())
}

/** The schedule's fields from the request, or an error answer when they are not valid. */
private fun schedule(call: Call, charityId: String?, into: MutableMap<String, Any?>): MockResponse? {
    val b = call.jsonBody()
    val charity = call.state.charity.charities.firstOrNull { it["id"] == charityId } ?: return error(404, "charity_not_found", "No such charity")
    val price = b.text("priceRial")?.toLongOrNull()?.takeIf { it >= 1000 } ?: return error(400, "invalid_amount", "The amount must be at least 1,000 rials")
    val period = b.text("period")?.toIntOrNull()?.takeIf { it in listOf(1, 7, 30) } ?: return error(400, "invalid_period", "The period must be 1, 7 or 30 days")
    into += mapOf("period" to period, "priceRial" to price, "notifyOnPayment" to (b.text("notifyOnPayment") == "true"),
        "notifyOnLowCredit" to (b.text("notifyOnLowCredit") == "true"),
        "transaction" to mapOf("charity" to mapOf("id" to charity["id"], "name" to charity["title"], "iconURL" to charity["iconURL"])))
    return null
}

fun createRecurrent(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val payment = linkedMapOf<String, Any?>("id" to UUID.randomUUID().toString())
    schedule(call, call.jsonBody().text("charityId"), payment)?.let { return it }
    account.recurrentPayments += payment
    return recurrentList(account, "پرداخت مستمر ثبت شد")
}

/** Changes the schedule named by the request's id (the app sends it as charityId); its charity stays. */
fun updateRecurrent(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val b = call.jsonBody()
    val id = b.text("id") ?: b.text("charityId")
    val payment = account.recurrentPayments.firstOrNull { it["id"] == id } ?: return error(404, "schedule_not_found", "No such recurrent payment")
    val charityId = (payment["transaction"] as Map<*, *>).let { (it["charity"] as Map<*, *>)["id"] as String }
    val changed = LinkedHashMap(payment)
    schedule(call, charityId, changed)?.let { return it }
    payment.putAll(changed)
    return recurrentList(account, "پرداخت مستمر ویرایش شد")
}

fun deleteRecurrent(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    if (!account.recurrentPayments.removeIf { it["id"] == call.path["id"] }) return error(404, "schedule_not_found", "No such recurrent payment")
    return recurrentList(account, "پرداخت مستمر لغو شد")
}
