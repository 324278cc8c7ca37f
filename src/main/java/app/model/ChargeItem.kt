package app.model

import androidx.annotation.ColorRes

/**
 * One choice in an amount or option list. amount is the label (e.g. thousand toman) and priceRial
 * the value sent on; type picks the row layout (1 plain choice, 2 amount).
 */
data class ChargeItem(
    var title: String = "",
    var amount: String = "",
    var priceRial: String = "",
    @ColorRes var color: Int = 0,
    var selected: Boolean = false,
    var type: Int = 0
) {
    var description: String = ""
    var value: String = ""
    var spanCount: Int = 1

    @set:JvmName("setIsSelected")
    var isSelected: Boolean
        get() = selected
        set(value) {
            selected = value
        }
}
