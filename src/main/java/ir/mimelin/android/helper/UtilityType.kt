package ir.mimelin.android.helper

/**
 * value is the utility name the bill inquiry uses.
 */
enum class UtilityType(val value: String) {
    WATER("water"),
    ELECTRICITY("electricity"),
    GAS("gas")
}
