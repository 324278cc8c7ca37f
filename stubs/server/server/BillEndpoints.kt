// Part of the stand-in for the app's backend (see StandInServer.kt): bills and mobile internet.
// No utility or operator can be had: BillState holds the bills they have issued
// (a few made at start; test code may issue more), the inquiries look them up, and a bill counts as
// paid once an invoice for its bill id and payment id is paid. Bill ids and payment ids carry the
// national bill scheme: the bill type is the bill id's second-last digit, the amount in thousands of
// rials leads the payment id, and both end in mod-11 check digits, which the endpoints check.
package server

import java.util.UUID
import okhttp3.mockwebserver.MockResponse

/** One bill a utility or operator issued; key is what it is asked by (bill id, customer id, phone or car barcode). */
class IssuedBill(val kind: String, val key: String, val billId: String, val paymentId: String, val amountRial: Long,
                 val ownerName: String, val address: String, val operator: String = "", val customerId: String = "", val city: String = "")

class BillState {
    val issued = ArrayList<IssuedBill>()
    /** The operators' internet packages: id, operator, simType (prepaid, postpaid), period, title, volume, priceRial. */
    val packages = ArrayList<Map<String, String>>()

    /** Issues a bill of this kind for the amount, with a bill id made from the file number and valid check digits. */
    fun issue(kind: String, key: String, file: String, amountRial: Long, ownerName: String, address: String = "",
              operator: String = "", customerId: String = "", city: String = ""): IssuedBill {
        val base = file + billTypes.getValue(kind).second
        val billId = base + checkDigit(base)
        val head = "${amountRial / 1000}${issued.size % 10}01"
        val first = head + checkDigit(head)
        return IssuedBill(kind, key, billId, first + checkDigit(billId + first), amountRial, ownerName, address, operator, customerId, city)
            .also { issued += it }
    }

    init {
        issue("water", "", "1234567123", 450_000, "علی رضایی", "تهران، خیابان آزادی")
        issue("electricity", "", "2345678123", 820_000, "علی رضایی", "تهران، خیابان آزادی")
        issue("gas", "", "3456789123", 310_000, "علی رضایی", "تهران، خیابان آزادی", customerId = "987654321")
        issue("landline", "02188776655", "4567890123", 95_000, "علی رضایی")
        issue("mobile", "09121234567", "5678901123", 260_000, "علی رضایی", operator = "mci")
        issue("ticket", "1234567", "6789012123", 500_000, "", city = "تهران", address = "میدان انقلاب")
        issue("ticket", "1234567", "6789013123", 1_000_000, "", city = "تهران", address = "بزرگراه همت")
        for (operator in listOf("mci", "irancell", "rightel")) for ((period, gb, price) in
            listOf(Triple("daily", "1", 50_000), Triple("weekly", "5", 190_000), Triple("monthly", "20", 550_000)))
            packages += mapOf("id" to "$operator-$period", "operator" to operator, "simType" to "prepaid", "period" to period,
                "title" to "$gb گیگابایت ${mapOf("daily" to "یک روزه", "weekly" to "یک هفته", "monthly" to "یک ماهه")[period]}",
                "volume" to "$gb GB", "priceRial" to price.toString())
    }
}

/** The bill types by name: the Persian name and the digit the bill id carries. */
val billTypes = mapOf("water" to ("آب" to 1), "electricity" to ("برق" to 2), "gas" to ("گاز" to 3), "landline" to ("تلفن ثابت" to 4),
    "mobile" to ("تلفن همراه" to 5), "municipality" to ("عوارض شهرداری" to 6), "ticket" to ("جریمه رانندگی" to 9),
    "vehicle" to ("خودرو" to 0), "drivingLicense" to ("گواهینامه" to 0))

/** The mod-11 check digit of the scheme, weights 2 to 7 from the right. */
fun checkDigit(digits: String): Int {
    val sum = digits.reversed().withIndex().sumOf { (i, c) -> (c - '0') * (2 + i % 6) }
    return (sum % 11).let { if (it < 2) 0 else 11 - it }
}

/** The bill's type name and amount in rials when both ids are well formed, else null. */
fun readBill(billId: String?, paymentId: String?): Pair<String, Long>? {
    if (billId == null || paymentId == null || billId.length < 6 || paymentId.length < 6 || !(billId + paymentId).all(Char::isDigit)) return null
    if (checkDigit(billId.dropLast(1)) != billId.last() - '0') return null
    if (checkDigit(paymentId.dropLast(2)) != paymentId[paymentId.length - 2] - '0') return null
    if (checkDigit(billId + paymentId.dropLast(1)) != paymentId.last() - '0') return null
    val kind = billTypes.entries.firstOrNull { it.value.second == billId[billId.length - 2] - '0' && it.value.second != 0 }?.key ?: return null
    return kind to paymentId.dropLast(5).toLong() * 1000
}

fun ServerState.isPaid(billId: String, paymentId: String) = checkout.invoices.values.any {
    it.type == "bill" && it.paidVia != null && (it.info["billId"] == billId) && it.info["paymentId"] == paymentId
}

fun registerBillEndpoints(server: StandInServer) {
    server.on("GET", "services/bill/inquiry/{billid}/{paymentid}", ::inquireBill)
    server.on("GET", "services/bill/v2/inquiry/water/{billId}", { utilityInquiry(it, "water") })
    server.on("GET", "services/bill/v2/inquiry/electricity/{billId}", { utilityInquiry(it, "electricity") })
    server.on("GET", "services/bill/v2/inquiry/gas/{billId}/{type}", { utilityInquiry(it, "gas") })
    server.on("GET", "services/bill/v2/inquiry/phone/{phoneNumber}", ::phoneBillInquiry)
    server.on("GET", "services/bills/inquiry/phone/{operator}/{phoneNumber}", ::phoneBillInquiry)
    server.on("GET", "services/bill/v2/inquiry/tickets/{barcode}", ::finesInquiry)
    server.on("POST", "transaction/bill/utility", ::payBill)
    server.on("GET", "user/bills", ::savedBills)
    server.on("POST", "user/bills", ::saveBill)
    server.on("DELETE", "user/bills/{identifier}", ::deleteSavedBill)
    server.on("GET", "services/mobile/internet/{provider}/{sim_type}/{phone}", ::internetPackages)
    server.on("POST", "transaction/mobile/internet", ::buyInternetPackage)
}

/** What the bill and payment ids say: the bill's type and amount. */
fun inquireBill(call: Call): MockResponse {
    val billId = call.path["billid"]!!
    val paymentId = call.path["paymentid"]!!
    val (kind, amount) = readBill(billId, paymentId) ?: return error(400, "invalid_bill", "The bill id or payment id is not valid")
    if (call.state.isPaid(billId, paymentId)) return error(400, "bill_already_paid", "This bill is paid")
    return json(mapOf("success" to true, "data" to mapOf("info" to mapOf("type" to kind, "typeId" to billTypes.getValue(kind).second,
        "priceRial" to amount.toString(), "priceToman" to (amount / 10).toString(), "text" to "قبض ${billTypes.getValue(kind).first}"))))
}

private fun unpaid(call: Call, match: (IssuedBill) -> Boolean) = call.state.bills.issued.filter { match(it) && !call.state.isPaid(it.billId, it.paymentId) }

private fun typed(bill: IssuedBill) = mapOf("billId" to bill.billId, "paymentId" to bill.paymentId, "price" to bill.amountRial / 10,
    "priceRial" to bill.amountRial, "type" to bill.kind, "typeId" to billTypes.getValue(bill.kind).second)

/** The unpaid water, electricity or gas bills of a bill id (or, for gas, a customer id). */
fun utilityInquiry(call: Call, kind: String): MockResponse {
    val id = call.path["billId"]
    val byCustomer = call.path["type"] == "customerId"
    val items = unpaid(call) { it.kind == kind && if (byCustomer) it.customerId == id else it.billId == id }.map {
        typed(it) + mapOf("ownerName" to it.ownerName, "address" to it.address, "billTitle" to "قبض ${billTypes.getValue(kind).first}", "billType" to kind,
            "extraInfo" to listOf(mapOf("title" to "نام مشترک", "description" to it.ownerName)))
    }
    return json(mapOf("success" to true, "data" to mapOf("items" to items)))
}

/** The unpaid bills of a landline, or of a mobile number on the named operator. */
fun phoneBillInquiry(call: Call): MockResponse {
    val phone = call.path["phoneNumber"]
    val operator = call.path["operator"]
    val bills = unpaid(call) { it.key == phone && (operator == null && it.kind == "landline" || it.kind == "mobile" && it.operator == operator) }.map {
        typed(it) + mapOf("persianDescription" to "قبض ${billTypes.getValue(it.kind).first} $phone", "extraInfo" to emptyList<Any>())
    }
    return json(mapOf("success" to true, "data" to mapOf("bills" to bills)))
}

/** The unpaid traffic fines of a car (by its barcode). */
fun finesInquiry(call: Call): MockResponse {
    val barcode = call.path["barcode"]
    val fines = unpaid(call) { it.kind == "ticket" && it.key == barcode }
    val total = fines.sumOf { it.amountRial }
    return json(mapOf("success" to true, "data" to mapOf("totalRial" to total, "totalToman" to total / 10, "plateNumber" to barcode.orEmpty(),
        "tickets" to fines.map { typed(it) + mapOf("city" to it.city, "location" to it.address, "description" to "تخلف رانندگی", "deliveryType" to "", "persianDate" to "") })))
}

/** Opens an invoice for a bill, priced by its payment id. */
fun payBill(call: Call): MockResponse {
    val f = call.form
    val billId = f["billid"]
    val paymentId = f["paymentid"]
    val (kind, amount) = readBill(billId, paymentId) ?: return error(400, "invalid_bill", "The bill id or payment id is not valid")
    if (call.state.isPaid(billId!!, paymentId!!)) return error(400, "bill_already_paid", "This bill is paid")
    return invoiceAnswer(call, "bill", amount, "قبض ${billTypes.getValue(kind).first}", mapOf("billId" to billId, "paymentId" to paymentId,
        "billTypeId" to billTypes.getValue(kind).second.toString(), "billType" to kind, "phoneNumber" to f["phone"].orEmpty(),
        "carBarcode" to f["carBarcode"].orEmpty(), "isDeposit" to false))
}

private fun billList(account: Account) = json(mapOf("success" to true, "data" to mapOf("bills" to account.savedBills)))

fun savedBills(call: Call): MockResponse {
    return billList(call.account ?: return unauthorized())
}

/** Saves a bill, vehicle or driving licence under the request's type, with the fields that type reads. */
fun saveBill(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val b = call.jsonBody()
    fun t(name: String) = b.text(name).orEmpty()
    val type = t("type")
    val info: Map<String, String> = when (type) {
        "water", "electricity" -> mapOf("billId" to t("billId"))
        "gas" -> mapOf("billId" to t("gasId"))
        "mobile" -> mapOf("number" to t("phoneNumber"), "operator" to t("operator"))
        "landline" -> mapOf("number" to t("phoneNumber"))
        "ticket", "municipality" -> mapOf("carCardNumber" to t("cardNumber"))
        "vehicle" -> mapOf("carCardNumber" to t("carId"), "plate" to t("plate"), "vehicleModel" to t("vehicleModel"))
        "drivingLicense" -> mapOf("licenceNumber" to t("drivingLicenceNumber"), "plate" to t("plate"))
        else -> return error(400, "invalid_type", "Unknown bill type")
    }
    if (info.values.first().isBlank()) return error(400, "invalid_bill", "The bill's number is required")
    account.savedBills += mapOf("identifier" to UUID.randomUUID().toString(), "billType" to type, "billTitle" to t("billTitle"),
        "billTypePersian" to billTypes.getValue(type).first, "info" to mapOf(type to info))
    return billList(account)
}

fun deleteSavedBill(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    if (!account.savedBills.removeIf { it["identifier"] == call.path["identifier"] }) return error(404, "bill_not_found", "No such bill")
    return billList(account)
}

/** The provider's packages for the sim type, grouped by period. */
fun internetPackages(call: Call): MockResponse {
    val found = call.state.bills.packages.filter { it["operator"] == call.path["provider"] && it["simType"] == call.path["sim_type"] }
    return json(mapOf("success" to true, "data" to mapOf("categories" to found.groupBy { it["period"] }.map { (period, list) ->
        mapOf("period" to period, "packages" to list.map { mapOf("id" to it["id"], "operator" to it["operator"], "period" to period,
            "title" to it["title"], "type" to it["simType"], "volume" to it["volume"], "nightly_volume" to "", "priceWithTaxRial" to it["priceRial"]) })
    })))
}

/** Opens an invoice for a package, priced from the catalogue. */
fun buyInternetPackage(call: Call): MockResponse {
    val f = call.form
    val item = call.state.bills.packages.firstOrNull { it["id"] == f["packageId"] && it["operator"] == f["operator"] }
        ?: return error(404, "package_not_found", "No such package")
    if (f["mobile"].isNullOrBlank()) return error(400, "invalid_mobile", "mobile is required")
    return invoiceAnswer(call, "mobileInternetPackage", item.getValue("priceRial").toLong(), "بسته اینترنت ${item["title"]}",
        mapOf("operator" to item["operator"], "phone" to f["mobile"], "name" to item["title"], "packageId" to item["id"], "simType" to item["simType"]))
}
