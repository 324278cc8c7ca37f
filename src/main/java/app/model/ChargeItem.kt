package app.model

import androidx.annotation.ColorRes

/**
 * One choice in an amount or option list. shownAmount is the figure shown (e.g. 1 thousand toman)
 * and priceRial the price, which option lists take as it is (value) and amount fields in toman
 * (amount); type picks the row layout (1 plain choice, 2 amount).
 */
data class ChargeItem(
    var title: String = "",
    var shownAmount: String = "",
    var priceRial: String = "",
    @ColorRes var color: Int = 0,
    var selected: Boolean = false,
    var type: Int = 0
) {
    var description: String = ""
    var value: String = priceRial
    val amount: String get() = priceRial.toLongOrNull()?.div(10)?.toString().orEmpty()
    var spanCount: Int = 1

    @set:JvmName("setIsSelected")
    var isSelected: Boolean
        get() = selected
        set(value) {
            selected = value
        }
}
