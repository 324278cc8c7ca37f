// Part of the stand-in for the app's backend (see StandInServer.kt): domestic flights.
// FlightState holds the airports and a daily timetable made at start; a search lists the
// timetable's flights of the route on the asked date with the seats left, a reservation holds the
// chosen flights, a booking opens the checkout's airlineTicket invoice for the passengers, and a
// refund (full for a cancelled flight or a schedule changed by over two hours, less 30% otherwise) goes back to the wallet or the bank.
package server

import com.google.gson.JsonObject
import java.util.UUID
import okhttp3.mockwebserver.MockResponse

/** A daily flight: its number, airline, route, departure time, minutes in the air, adult fare and seats. */
class Scheduled(val number: String, val airline: String, val from: String, val to: String, val time: String, val minutes: Int, val fareRial: Long, val seats: Int)

class FlightState {
    val airports = listOf(listOf("THR", "تهران (مهرآباد)", "تهران"), listOf("MHD", "مشهد", "خراسان رضوی"), listOf("IFN", "اصفهان", "اصفهان"),
        listOf("SYZ", "شیراز", "فارس"), listOf("KIH", "کیش", "هرمزگان")).map { (code, name, region) ->
        mapOf("iataCode" to code, "name" to name, "region" to region, "terminal" to "1") }
    val airlines = mapOf("IR" to "ایران ایر", "W5" to "ماهان", "EP" to "آسمان")
    val timetable = ArrayList<Scheduled>()
    /** Seats sold, by flight id ("number@date"). */
    val sold = HashMap<String, Int>()
    /** The flight id each reservation's request number holds. */
    val reservations = HashMap<String, String>()

    init {
        for ((i, pair) in listOf("THR" to "MHD", "THR" to "IFN", "THR" to "SYZ", "THR" to "KIH", "MHD" to "IFN").withIndex()) {
            val (a, b) = pair
            val airline = airlines.keys.elementAt(i % 3)
            timetable += Scheduled("$airline${400 + i * 2}", airline, a, b, "08:30", 80, 25_000_000L + i * 2_000_000L, 150)
            timetable += Scheduled("$airline${401 + i * 2}", airline, b, a, "18:00", 80, 25_000_000L + i * 2_000_000L, 150)
        }
    }

    fun airport(code: String) = airports.firstOrNull { it["iataCode"] == code }

    /** The flight of this id ("number@date") and its date. */
    fun flight(id: String?): Pair<Scheduled, String>? = id?.split('@')?.takeIf { it.size == 2 }?.let { (number, date) ->
        timetable.firstOrNull { it.number == number }?.let { it to date } }
}

fun registerFlightEndpoints(server: StandInServer) {
    server.on("GET", "airline/airport/search/name", ::searchAirports)
    server.on("GET", "ticket/flight/search/{trip_type}/{adult}/{child}/{infant}/{departure}/{destination}/{departure_date}/{return_date}", ::searchFlights)
    server.on("POST", "ticket/flight/reserve", ::reserveFlights)
    server.on("GET", "airline/previousPassengers", ::previousPassengers)
    server.on("POST", "ticket/flight/book", ::bookFlights)
    server.on("GET", "ticket/flight/generateTicketDownloadLink/{id}", ::ticketLink)
    server.on("POST", "ticket/flight/refundPenaltyAmount", ::refundInquiry)
    server.on("POST", "ticket/flight/refund", ::refund)
}

/** The airports whose name, code or region contains the text. */
fun searchAirports(call: Call): MockResponse {
    val match = call.query("match").orEmpty().trim()
    val found = call.state.flights.airports.filter { a -> a.values.any { it.contains(match, ignoreCase = true) } }
    return json(mapOf("success" to true, "data" to mapOf("airports" to found)))
}

/** The flight as the app's FlightModel. */
private fun flightModel(s: FlightState, f: Scheduled, date: String): Map<String, Any?> {
    val (h, m) = f.time.split(':').map { it.toInt() }
    val arrival = h * 60 + m + f.minutes
    return mapOf("flightId" to "${f.number}@$date", "flightNumber" to f.number, "departureDate" to date, "departureTime" to f.time,
        "arraivalDate" to date, "arraivalTime" to "%02d:%02d".format(arrival / 60 % 24, arrival % 60),
        "capacity" to f.seats - (s.sold["${f.number}@$date"] ?: 0), "isForeign" to false, "reservable" to true, "description" to "", "updateTime" to "",
        "pricing" to mapOf("adult" to f.fareRial / 10, "child" to f.fareRial * 3 / 40, "infant" to f.fareRial / 100), // in toman, as the app shows them
        "properties" to mapOf("flightType" to "systemic", "foreign" to false, "seatClass" to "economy", "cabinType" to "economy"),
        "airline" to mapOf("name" to s.airlines[f.airline], "codeName" to f.airline, "logoUrl" to "https://app.example/static/${f.airline}.png"),
        "airplane" to mapOf("name" to "Airbus A320", "codeName" to "320", "manufacturer" to "Airbus"),
        "departure" to s.airport(f.from), "arrival" to s.airport(f.to))
}

/** The route's flights on the departure date, and the way back on the return date of a round trip, with seats for everyone. */
fun searchFlights(call: Call): MockResponse {
    val s = call.state.flights
    val p = call.path
    val people = listOf("adult", "child", "infant").sumOf { p[it]?.toIntOrNull() ?: 0 }
    if ((p["adult"]?.toIntOrNull() ?: 0) < 1) return error(400, "invalid_passengers", "At least one adult is required")
    fun leg(from: String?, to: String?, date: String) = s.timetable.filter { it.from == from && it.to == to }.map { flightModel(s, it, date) }
        .filter { (it["capacity"] as Int) >= people }
    val flights = leg(p["departure"], p["destination"], p.getValue("departure_date")) +
        if (p["trip_type"] == "round_trip" && p["return_date"] != "-") leg(p["destination"], p["departure"], p.getValue("return_date")) else emptyList()
    return json(mapOf("success" to true, "data" to flights))
}

/** Holds the chosen flights; answers their request numbers and the passenger data each type must give. */
fun reserveFlights(call: Call): MockResponse {
    val s = call.state.flights
    val ids = listOfNotNull(call.form["departureFlightId"], call.form["returnFlightId"])
    if (ids.isEmpty() || ids.any { s.flight(it) == null }) return error(404, "flight_not_found", "No such flight")
    val numbers = ids.map { id -> UUID.randomUUID().toString().also { s.reservations[it] = id } }
    val inputs = listOf("adult", "child", "infant").map { type -> mapOf("passengerType" to type, "persianName" to true, "englishName" to true,
        "nationalId" to true, "dateOfBirth" to (type != "adult"), "passportNumber" to false, "passportExpirationDate" to false) }
    return json(mapOf("success" to true, "data" to mapOf("departureRequestNumber" to numbers[0], "returnRequestNumber" to numbers.getOrElse(1) { "" },
        "passengerDataInputs" to inputs)))
}

fun previousPassengers(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    return json(mapOf("success" to true, "data" to mapOf("passengers" to account.passengers.values.toList())))
}

private fun JsonObject.fare(f: Scheduled) = when (text("type")) { "child" -> f.fareRial * 3 / 4; "infant" -> f.fareRial / 10; else -> f.fareRial }

/** Books the reserved flights for the passengers: an airlineTicket invoice for the fares of all legs. */
fun bookFlights(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val s = call.state.flights
    val b = call.jsonBody()
    val legs = listOfNotNull(b.text("departureRequestNumber"), b.text("returnRequestNumber")?.takeIf { it.isNotEmpty() })
        .map { s.flight(s.reservations[it]) ?: return error(404, "reservation_not_found", "The reservation has expired") }
    val people = b.getAsJsonArray("passengerData")?.map { it.asJsonObject }.orEmpty()
    if (legs.isEmpty() || people.none { it.text("type") == "adult" }) return error(400, "invalid_passengers", "At least one adult is required")
    if (people.any { it.text("firstName").isNullOrBlank() || it.text("lastName").isNullOrBlank() }) return error(400, "invalid_passengers", "Each passenger needs a name")
    if (legs.any { (f, date) -> f.seats - (s.sold["${f.number}@$date"] ?: 0) < people.size }) return error(400, "no_seats", "Not enough seats are left")
    val price = legs.sumOf { (f, _) -> people.sumOf { it.fare(f) } }
    fun travel(leg: Pair<Scheduled, String>) = mapOf("pnr" to UUID.randomUUID().toString().take(6).uppercase(), "status" to "reserved",
        "passengerTypes" to listOf("adult", "child", "infant").associateWith { t -> people.count { it.text("type") == t } } + ("total" to people.size) +
            ("price" to people.sumOf { it.fare(leg.first) }),
        "flights" to listOf(flightModel(s, leg.first, leg.second).let { m -> mapOf("_id" to m["flightId"], "flightNumber" to m["flightNumber"],
            "airline" to m["airline"], "departure" to m["departure"], "arrival" to m["arrival"], "departureDate" to leg.second, "persianDepartureDate" to leg.second) }))
    val passengers = people.mapIndexed { i, p -> p.entrySet().associateTo(LinkedHashMap()) { it.key to it.value.asString }.apply { put("identifier", "p$i") } }
    val answer = invoiceAnswer(call, "airlineTicket", price, "بلیط هواپیما", mapOf("passengers" to passengers,
        "travels" to mapOf("departure" to travel(legs[0]), "return" to legs.getOrNull(1)?.let(::travel))))
    if (answer.status.contains("200")) {
        legs.forEach { (f, date) -> s.sold.merge("${f.number}@$date", people.size, Int::plus) }
        people.forEach { p -> account.passengers[p.text("nationalCode") ?: p.text("passportNumber") ?: ""] = mapOf(
            "firstName" to p.text("firstName"), "lastName" to p.text("lastName"), "persianName" to "${p.text("firstName")} ${p.text("lastName")}",
            "englishName" to "${p.text("firstNameEn").orEmpty()} ${p.text("lastNameEn").orEmpty()}".trim(), "passengerType" to p.text("type"),
            "gender" to p.text("gender"), "dateOfBirth" to p.text("birthDate"), "nationalId" to p.text("nationalCode"),
            "passportNumber" to p.text("passportNumber"), "passportExpirationDate" to p.text("passportExpDate"), "nationality" to p.text("nationality")) }
    }
    return answer
}

private fun paidTicket(call: Call, id: String?) =
    call.state.checkout.invoices[id]?.takeIf { it.account === call.account && it.type == "airlineTicket" && it.paidVia != null }

/** Where the paid ticket's document is. */
fun ticketLink(call: Call): MockResponse {
    call.account ?: return unauthorized()
    val invoice = paidTicket(call, call.path["id"]) ?: return error(404, "ticket_not_found", "No issued ticket has this id")
    return json(mapOf("success" to true, "data" to mapOf("url" to "https://app.example/tickets/${invoice.identifier}.pdf")))
}

@Suppress("UNCHECKED_CAST")
private fun passengersOf(invoice: Invoice) = invoice.info["passengers"] as List<MutableMap<String, String>>

/** Per passenger not yet refunded: the fare paid and the penalty (none for a full refund, else 30%). */
private fun penalties(invoice: Invoice, full: Boolean): List<Map<String, Any?>> {
    val perPerson = invoice.priceRial / passengersOf(invoice).size
    return passengersOf(invoice).filter { it["refunded"] == null }.map { p ->
        mapOf("amount" to perPerson, "esterdadAmount" to if (full) 0 else perPerson * 3 / 10, "personDetails" to mapOf("identifier" to p["identifier"],
            "firstName" to p["firstName"], "lastName" to p["lastName"], "status" to "issued", "isHidden" to false))
    }
}

fun refundInquiry(call: Call): MockResponse {
    call.account ?: return unauthorized()
    val b = call.jsonBody()
    val invoice = paidTicket(call, b.text("identifier")) ?: return error(404, "ticket_not_found", "No issued ticket has this id")
    val list = penalties(invoice, b.text("refundReason") in listOf("FlightCancel", "ChangesOnScheduleMorethanTwoH"))
    val total = list.sumOf { it["amount"] as Long }
    val penalty = list.sumOf { it["esterdadAmount"] as Long }
    val travel = (invoice.info["travels"] as? Map<*, *>)?.get(b.text("tripType")) as? Map<*, *>
    return json(mapOf("success" to true, "data" to mapOf("identifier" to invoice.identifier, "flights" to travel?.get("flights"), "penaltyPassengers" to list, "totalAmount" to total,
        "totalPenaltyAmount" to penalty, "totalPayAmount" to total - penalty, "refundWage" to 0, "discountAmount" to 0, "isAutomaticRefunded" to true)))
}

/** Refunds the named passengers' fares less the penalty, to the wallet (Credit) or the bank. */
fun refund(call: Call): MockResponse {
    val account = call.account ?: return unauthorized()
    val b = call.jsonBody()
    val invoice = paidTicket(call, b.text("identifier")) ?: return error(404, "ticket_not_found", "No issued ticket has this id")
    val ids = b.getAsJsonArray("refundPassengers")?.map { it.asString }.orEmpty()
    val chosen = penalties(invoice, b.text("refundType") == "full").filter { (it["personDetails"] as Map<*, *>)["identifier"] in ids }
    if (chosen.isEmpty()) return error(400, "invalid_passengers", "Choose the passengers to refund")
    val back = chosen.sumOf { (it["amount"] as Long) - (it["esterdadAmount"] as Long) }
    passengersOf(invoice).filter { it["identifier"] in ids }.forEach { it["refunded"] = b.text("refundPaymentType") ?: "Credit" }
    if (b.text("refundPaymentType") != "BankPayment") {
        account.creditRial += back
        account.ledger += LedgerEntry("refund", back, "استرداد بلیط")
    }
    return info("مبلغ $back ریال استرداد شد")
}
