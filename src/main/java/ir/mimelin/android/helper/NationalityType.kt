package ir.mimelin.android.helper

/**
 * namePersian is the label NationalityView draws for each choice.
 */
enum class NationalityType(val value: String, val namePersian: String) {
    IR("IR", "ایرانی"),
    OTHER("OTHER", "غیر ایرانی")
}
