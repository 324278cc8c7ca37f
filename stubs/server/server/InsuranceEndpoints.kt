// Part of the stand-in for the app's backend (see StandInServer.kt): car insurance.
// InsuranceState holds the insurers, cars and form options made at start. Offers are priced from the
// request (third party: the usage's base tariff less the no-damage discount; car body: a rate of the
// car's value plus each extra cover), an order keeps the chosen offer, the policy holder and the
// delivery, and paying it opens the checkout's insurance invoice for the tariff, tax and delivery.
package server

import java.time.DayOfWeek
import java.time.LocalDate
import java.util.UUID
import okhttp3.mockwebserver.MockResponse

/** One policy being bought: its type, insurer, tariff, the fields sent so far, the invoice that pays it and when it was ordered. */
class InsuranceOrder(val identifier: String, val account: Account, val type: String, val company: Map<String, Any?>, val tariffRial: Long,
                     val fields: MutableMap<String, String>) {
    var invoice: Invoice? = null
    val issuedAt = System.currentTimeMillis()
}

class InsuranceState {
    /** The insurers, with the factor (percent) each applies to the tariff. */
    val companies = listOf(Triple("asia", "بیمه آسیا", 100), Triple("iran", "بیمه ایران", 105), Triple("dana", "بیمه دانا", 95)).map { (url, name, factor) ->
        mapOf("urlName" to url, "name" to name, "logo" to "https://app.example/static/$url.svg", "logoPng" to "https://app.example/static/$url.png", "factor" to factor)
    }
    /** The third-party base tariff of each car usage. */
    val baseTariff = linkedMapOf("passenger" to 25_000_000L, "taxi" to 30_000_000L, "pickup" to 35_000_000L)
    val cars = listOf(Triple("saipa", "سایپا", listOf("pride" to "پراید", "quick" to "کوییک")), Triple("ikco", "ایران خودرو", listOf("206" to "پژو ۲۰۶", "dena" to "دنا")))
        .map { (en, fa, models) -> mapOf("nameEn" to en, "name" to fa, "logo" to "https://app.example/static/$en.png", "type" to "car",
            "models" to models.map { (m, mfa) -> mapOf("nameEn" to m, "name" to mfa, "carBrand" to en, "carBrandName" to fa, "type" to "car") }) }
    /** The percent off for each count of years without damage. */
    val noDamageDiscount = listOf("0", "5", "10", "15", "20", "25", "30")
    val orders = LinkedHashMap<String, InsuranceOrder>()
    /** Uploaded documents: stored path to file name. */
    val uploads = LinkedHashMap<String, String>()
}

fun registerInsuranceEndpoints(server: StandInServer) {
    server.on("GET", "products/bime/configs/{type}", ::insuranceConfig)
    server.on("GET", "products/bime/cars", ::insuranceCars)
    server.on("GET", "products/bime/cities", ::provinces)
    server.on("POST", "products/bime/car/thirdParty/offers", ::thirdPartyOffers)
    server.on("POST", "products/bime/car/body/offers", ::carBodyOffers)
    server.on("POST", "products/bime/car/thirdParty", ::orderThirdParty)
    server.on("POST", "products/bime/car/body", ::orderCarBody)
    server.on("PUT", "products/bime/car/body", ::orderCarBody)
    server.on("POST", "products/bime/uploader", ::uploadInsuranceFile)
    server.on("GET", "products/bime/deliveryTimes/{identifier}", ::deliveryTimes)
    server.on("PUT", "products/bime/car/complete", ::completeInsurance)
    server.on("PATCH", "products/bime/car/complete", ::completeInsurance)
    server.on("GET", "products/bime/car/invoice/{identifier}", ::insuranceInvoice)
    server.on("GET", "products/bime/payment/{identifier}", ::payInsurance)
    server.on("GET", "products/bime/myInsurances", ::myInsurances)
    server.on("GET", "products/insurance/dana/mehreDana/{id}/pdf", ::policyDocument)
}

private fun company(c: Map<String, Any?>) = c - "factor"

private fun valueNames(vararg pairs: Pair<String, String>) = pairs.map { mapOf("value" to it.first, "name" to it.second) }

/** The form options of a policy type (thirdparty or carbody), in the shape that type's config has. */
fun insuranceConfig(call: Call): MockResponse {
    val s = call.state.insurance
    val all = s.companies.map(::company)
    val usages = valueNames("passenger" to "سواری", "taxi" to "تاکسی", "pickup" to "وانت")
    val common = mapOf("carUsage" to usages, "activeCarUsage" to s.baseTariff.keys, "allCompanies" to all, "previousCompany" to all,
        "states" to valueNames("tehran" to "تهران", "isfahan" to "اصفهان"))
    val data = when (call.path["type"]) {
        "thirdparty" -> common + mapOf("liabilityPropertyDamage" to listOf("200000000", "400000000"), "policyTerm" to listOf(12, 6),
            "cylinderTypes" to valueNames("4" to "چهار سیلندر", "6" to "شش سیلندر"), "noDamageFactor" to s.noDamageDiscount,
            "driverNoDamageFactor" to s.noDamageDiscount, "policyStatus" to valueNames("new" to "خودروی صفر", "without" to "بدون بیمه", "has" to "دارای بیمه"))
        "carbody" -> common + mapOf("companies" to all, "thirdpartyCompanies" to all, "lifeCompanies" to all, "policyStatus" to all,
            "carbodyYearsWithoutIncident" to (0..6).toList(), "thirdpartyYearsWithoutIncident" to (0..6).toList(), "isThirdpartyCompanyRequiredForCarbody" to false,
            "priceFluctuationCovers" to valueNames("0" to "بدون پوشش", "10" to "۱۰ درصد", "20" to "۲۰ درصد"), "partsTheftCovers" to valueNames("0" to "بدون پوشش", "10" to "۱۰ درصد"))
        else -> return error(404, "config_not_found", "Unknown insurance type")
    }
    return json(mapOf("success" to true, "data" to data))
}

fun insuranceCars(call: Call) = json(mapOf("success" to true, "data" to call.state.insurance.cars))

/** The third-party tariff of each insurer: the usage's base less the no-damage discount, by the insurer's factor. */
private fun thirdPartyTariffs(call: Call): List<Pair<Map<String, Any?>, Long>>? {
    val s = call.state.insurance
    val base = s.baseTariff[call.form["carUsage"] ?: "passenger"] ?: return null
    val off = (call.form["noDamageFactor"] ?: call.form["discountThirdParty"])?.toLongOrNull()?.coerceIn(0, 70) ?: 0
    return s.companies.map { it to base * (100 - off) / 100 * (it["factor"] as Int) / 100 }
}

/** The car-body tariff of each insurer: 0.8% of the car's (and accessories') value, 10% more per extra cover. */
private fun carBodyTariffs(call: Call): List<Pair<Map<String, Any?>, Long>>? {
    val value = (call.form["carValue"]?.toLongOrNull() ?: return null) + (call.form["carAccessoriesValue"]?.toLongOrNull() ?: 0)
    // a cover is chosen as "true", or as a percentage above 0 (the offers' coverPriceFluctuation)
    val covers = call.form.count { it.key.startsWith("cover") && (it.value == "true" || (it.value.toIntOrNull() ?: 0) > 0) }
    return call.state.insurance.companies.map { it to value * 8 / 1000 * (10 + covers) / 10 * (it["factor"] as Int) / 100 }
}

private fun offer(c: Map<String, Any?>, tariff: Long) = mapOf("companyName" to c["name"], "companyUrlName" to c["urlName"], "companyLogo" to c["logo"],
    "cid" to c["urlName"], "tariff" to tariff, "baseTariff" to tariff, "discount" to 0, "discountValue" to 0, "totalDiscountValue" to 0,
    "tax" to tariff * 9 / 100, "deliveryOption" to "courier", "description" to "", "hasPaymentOnDelivery" to false, "hasInstallmentPayment" to false)

fun thirdPartyOffers(call: Call): MockResponse {
    val tariffs = thirdPartyTariffs(call) ?: return error(400, "invalid_usage", "Unknown car usage")
    return json(mapOf("success" to true, "data" to tariffs.map { (c, t) -> offer(c, t) }))
}

fun carBodyOffers(call: Call): MockResponse {
    val tariffs = carBodyTariffs(call) ?: return error(400, "invalid_value", "carValue is required")
    return json(mapOf("success" to true, "data" to tariffs.map { (c, t) -> offer(c, t) }))
}

/** The order's policy as the app's Insurance: its insurer, status, delivery, invoice and details. */
private fun policyOf(s: ServerState, o: InsuranceOrder): Map<String, Any?> {
    val inv = o.invoice
    val f = o.fields
    return mapOf("title" to o.company["name"], "description" to if (o.type == "thirdparty") "بیمه شخص ثالث" else "بیمه بدنه",
        "insuranceType" to o.type, "insuranceStatus" to if (inv?.paidVia != null) "paid" else "initialized",
        // how the policy reaches the holder, which the app's delivery step reads: every insurer here sends it by courier (its offers' deliveryOption)
        "delivery" to "required",
        "invoice" to invoiceOf(o), "details" to mapOf("company" to company(o.company), "price" to o.tariffRial, "usage" to f["carUsage"],
            "carModel" to s.insurance.cars.flatMap { it["models"] as List<*> }.firstOrNull { (it as Map<*, *>)["nameEn"] == f["carModel"] },
            "manufactureYear" to f["carProductionYear"]?.toIntOrNull(), "durationMonths" to (f["policyTerm"]?.toIntOrNull() ?: 12),
            "policyHolder" to mapOf("firstName" to f["firstName"], "lastName" to f["lastName"], "nationalId" to f["nationalId"], "birthDate" to f["birthDate"])))
}

/** The order as the app's Transaction, with its policy under info.insurance. */
private fun orderTransaction(s: ServerState, o: InsuranceOrder): Map<String, Any?> {
    val inv = o.invoice
    val insurance = policyOf(s, o)
    return (inv?.let(::transactionOf) ?: mapOf("priceRial" to o.tariffRial.toString(), "transactionType" to "insurance", "issuedAt" to o.issuedAt.toString(),
        "state" to mapOf("key" to "pending", "persian" to "در انتظار پرداخت", "color" to "#EF6C00"))) +
        // the order code and count (one policy) where the app's purchase rows read them
        mapOf("identifier" to o.identifier, "orderId" to o.identifier, "persianDescription" to insurance["description"],
            "info" to mapOf("insurance" to insurance, "shopping" to mapOf("number" to 1)))
}

/** Opens an order for the insurer the request names, priced as its offer was. */
private fun order(call: Call, type: String, tariffs: List<Pair<Map<String, Any?>, Long>>?): MockResponse {
    val account = call.account ?: return unauthorized()
    val s = call.state.insurance
    val (company, tariff) = tariffs?.firstOrNull { it.first["urlName"] == call.form["company"] } ?: return error(400, "invalid_offer", "No offer of this insurer matches")
    val id = call.form["identifier"]?.takeIf { s.orders[it]?.account === account } ?: UUID.randomUUID().toString()
    val o = InsuranceOrder(id, account, type, company, tariff, call.form.toMutableMap()).also { s.orders[id] = it }
    return json(mapOf("success" to true, "data" to orderTransaction(call.state, o)))
}

fun orderThirdParty(call: Call) = order(call, "thirdparty", thirdPartyTariffs(call))

fun orderCarBody(call: Call) = order(call, "carbody", carBodyTariffs(call))

fun uploadInsuranceFile(call: Call): MockResponse {
    call.account ?: return unauthorized()
    val name = multipart(call)["file"] ?: return error(400, "file_required", "A file is required")
    val path = "uploads/${UUID.randomUUID()}-$name"
    call.state.insurance.uploads[path] = name
    return json(mapOf("success" to true, "data" to mapOf("filePathForRequestBody" to path, "filePathToShow" to "https://app.example/$path")))
}

private fun ownOrder(call: Call, id: String?) = call.state.insurance.orders[id]?.takeIf { it.account === call.account }

/** The Gregorian date in the Persian calendar: year, month, day. */
fun jalali(date: LocalDate): Triple<Int, Int, Int> {
    val gy2 = if (date.monthValue > 2) date.year + 1 else date.year
    var days = 355666 + 365 * date.year + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + date.dayOfMonth +
        intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)[date.monthValue - 1]
    var jy = -1595 + 33 * (days / 12053); days %= 12053
    jy += 4 * (days / 1461); days %= 1461
    if (days > 365) { jy += (days - 1) / 365; days = (days - 1) % 365 }
    return Triple(jy, if (days < 186) 1 + days / 31 else 7 + (days - 186) / 30, 1 + if (days < 186) days % 31 else (days - 186) % 30)
}

/** Two delivery slots (9-13, 14-18) on each of the next three days but Fridays. */
fun deliveryTimes(call: Call): MockResponse {
    call.account ?: return unauthorized()
    ownOrder(call, call.path["identifier"]) ?: return error(404, "order_not_found", "No such order")
    val months = listOf("فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند")
    val weekDays = mapOf(DayOfWeek.SATURDAY to "شنبه", DayOfWeek.SUNDAY to "یکشنبه", DayOfWeek.MONDAY to "دوشنبه", DayOfWeek.TUESDAY to "سه‌شنبه",
        DayOfWeek.WEDNESDAY to "چهارشنبه", DayOfWeek.THURSDAY to "پنجشنبه", DayOfWeek.FRIDAY to "جمعه")
    fun fa(d: LocalDate, hour: Int) = jalali(d).let { (y, m, day) -> mapOf("year" to y, "month" to months[m - 1], "day" to day, "hour" to hour, "minute" to 0, "weekDay" to weekDays[d.dayOfWeek]) }
    val slots = (1L..4L).map { LocalDate.now().plusDays(it) }.filter { it.dayOfWeek != DayOfWeek.FRIDAY }.take(3).flatMap { d ->
        listOf(9 to 13, 14 to 18).map { (a, b) -> mapOf("start" to "${d}T%02d:00:00".format(a), "end" to "${d}T%02d:00:00".format(b), "startFa" to fa(d, a), "endFa" to fa(d, b)) }
    }
    return json(mapOf("success" to true, "data" to slots))
}

/** Takes the policy holder and the delivery; the holder's name and national id are required. */
fun completeInsurance(call: Call): MockResponse {
    call.account ?: return unauthorized()
    val o = ownOrder(call, call.form["identifier"]) ?: return error(404, "order_not_found", "No such order")
    if (listOf("firstName", "lastName", "nationalId").any { call.form[it].isNullOrBlank() }) return error(400, "invalid_holder", "The policy holder's name and national id are required")
    o.fields.putAll(call.form)
    return json(mapOf("success" to true, "info" to "", "data" to orderTransaction(call.state, o)))
}

/** The order's bill: the tariff, 9% tax and 200,000 rials for delivery when asked for; in toman as the app shows it, or in rials (rialsPerUnit 1) to charge. */
private fun invoiceOf(o: InsuranceOrder, rialsPerUnit: Long = 10): Map<String, Any?> {
    val tax = o.tariffRial * 9 / 100
    val delivery = if (o.fields["hasDelivery"] == "true") 200_000L else 0L
    val total = o.tariffRial + tax + delivery
    return mapOf("date" to iso(java.util.Date()), "price" to o.tariffRial, "preTaxPrice" to o.tariffRial, "taxCost" to tax, "deliveryCost" to delivery,
        "discount" to 0, "totalPrice" to total, "payableAmount" to if (o.invoice?.paidVia != null) 0 else total,
        "paidAmount" to if (o.invoice?.paidVia != null) total else 0).mapValues { (_, v) -> if (v is Long) v / rialsPerUnit else v }
}

fun insuranceInvoice(call: Call): MockResponse {
    call.account ?: return unauthorized()
    val o = ownOrder(call, call.path["identifier"]) ?: return error(404, "order_not_found", "No such order")
    return json(mapOf("success" to true, "info" to "", "data" to invoiceOf(o)))
}

/** Opens the insurance invoice for the order's total, once the policy holder is given. */
fun payInsurance(call: Call): MockResponse {
    call.account ?: return unauthorized()
    val o = ownOrder(call, call.path["identifier"]) ?: return error(404, "order_not_found", "No such order")
    if (o.invoice?.paidVia != null) return error(400, "already_paid", "This policy is paid")
    if (o.fields["nationalId"] == null) return error(400, "incomplete_order", "Complete the policy holder's details first")
    val policy = LivePolicy(call.state, o)
    val answer = invoiceAnswer(call, "insurance", invoiceOf(o, 1)["totalPrice"] as Long, policy["description"] as String, policy)
    if (answer.status.contains("200")) o.invoice = call.state.checkout.invoices.values.last()
    return answer
}

/** The order's policy as it stands when the invoice's transaction is sent, so that once paid it says so. */
private class LivePolicy(val s: ServerState, val o: InsuranceOrder) : AbstractMap<String, Any?>() {
    override val entries get() = policyOf(s, o).entries
}

fun myInsurances(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    return json(mapOf("success" to true, "data" to call.state.insurance.orders.values.filter { it.account === account }.map { orderTransaction(call.state, it) }))
}

/** Where the paid policy's document is. */
fun policyDocument(call: Call): MockResponse {
    call.account ?: return unauthorized()
    val o = ownOrder(call, call.path["id"]) ?: call.state.insurance.orders.values.firstOrNull { it.account === call.account && it.invoice?.identifier == call.path["id"] }
    if (o?.invoice?.paidVia == null) return error(404, "policy_not_found", "No paid policy has this id")
    return json(mapOf("success" to true, "data" to mapOf("link" to "https://app.example/policies/${o.identifier}.pdf")))
}
