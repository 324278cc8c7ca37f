package ir.mimelin.android.helper

/**
 * namePersian is the label SexualityView draws for each choice.
 */
enum class SexualityState(val namePersian: String) {
    MS("خانم"),
    MR("آقا")
}
