package ir.mimelin.android.helper

/**
 * How a gas bill is looked up: value is the lookup type the gas bill inquiry sends
 * (services/bill/v2/inquiry/gas/{id}/{type}), namePersian the label of its choice.
 */
enum class EventStore(val value: String, val namePersian: String) {
    SUBSCRIPTION_ID("customerId", "شماره اشتراک"),
    BILL_ID("billId", "شناسه قبض")
}
