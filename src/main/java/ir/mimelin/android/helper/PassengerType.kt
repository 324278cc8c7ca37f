/*
 * Lists passenger categories, each carrying its lowercase string value.
 */
package ir.mimelin.android.helper

enum class PassengerType(val value: String) {
    ADULT("adult"),
    CHILD("child"),
    INFANT("infant");
}
