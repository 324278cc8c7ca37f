package bill

/**
 * A bill, vehicle or driving licence the user saves; type says which, and only the fields of that
 * kind are filled.
 */
data class BillRequest(
    var type: String = "",
    var billId: String = "",
    var billTitle: String = "",
    var phoneNumber: String = "",
    var operator: String = "",
    var gasId: String = "",
    var cardNumber: String = "",
    var plate: String = "",
    var drivingLicenceNumber: String = "",
    var vehicleModel: String = "",
    var carId: String = ""
)
