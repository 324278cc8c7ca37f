package ir.mimelin.android.ui.evrato.flight.refund.result_of_refund

/**
 * type is the refund kind sent with a refund request: a normal refund keeps the airline's
 * penalty, a full one returns the whole price.
 */
enum class RefundType(val type: String) {
    NORMAL_REFUND("normal"),
    FULL_REFUND("full")
}
