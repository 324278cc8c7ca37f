/*
 * Pairs each report period with its fixed lowercase string kept in type.
 */
package ir.mimelin.android.utils

enum class ReportPeriod(val type: String) {
    WEEKLY("weekly"),
    MONTHLY("monthly"),
    ;
}
