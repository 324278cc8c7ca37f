// Part of the stand-in for the app's backend (see StandInServer.kt): the traffic police inquiries
// of car services. No police registry can be had: TrafficState holds a few vehicles (by
// VIN) and driving licences made at start; test code may add more.
package server

import okhttp3.mockwebserver.MockResponse

class TrafficState {
    /** Vehicles by VIN: whether the technical inspection is valid, and the accidents on record. */
    val inspectionValid = mutableMapOf("IRFC891V0KJ123456" to true, "NAAM11CA9KK654321" to false)
    val accidents = mutableMapOf("NAAM11CA9KK654321" to listOf(mapOf("date" to "1402-05-12", "description" to "تصادف جزئی")))
    /** Licences by number: the plate they are recorded with, the negative score and the offences. */
    val licences = mutableMapOf("1234567890" to Triple("12ب345-67", 12, 3))
}

fun registerCarEndpoints(server: StandInServer) {
    server.on("POST", "services/rahvar/technicalInspection", ::technicalInspection)
    server.on("POST", "services/rahvar/drivingAccident", ::drivingAccidents)
    server.on("POST", "services/rahvar/negativeScore", ::negativeScore)
}

fun technicalInspection(call: Call): MockResponse {
    call.account ?: return unauthorized()
    val valid = call.state.traffic.inspectionValid[call.form["vin"]] ?: return error(404, "vehicle_not_found", "No vehicle has this VIN")
    return json(mapOf("success" to true, "info" to "", "data" to mapOf("value" to valid)))
}

fun drivingAccidents(call: Call): MockResponse {
    call.account ?: return unauthorized()
    val vin = call.form["vin"]
    if (vin !in call.state.traffic.inspectionValid) return error(404, "vehicle_not_found", "No vehicle has this VIN")
    return json(mapOf("success" to true, "info" to "", "data" to mapOf("items" to call.state.traffic.accidents[vin].orEmpty())))
}

fun negativeScore(call: Call): MockResponse {
    call.account ?: return unauthorized()
    val (plate, score, offences) = call.state.traffic.licences[call.form["licenseNumber"]] ?: return error(404, "licence_not_found", "No licence has this number")
    return json(mapOf("success" to true, "info" to "", "data" to mapOf("carNumber" to plate, "score" to score.toString(), "offenseCount" to offences.toString())))
}
