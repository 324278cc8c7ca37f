/*
 * Mutable row data: icon colors and resource, title, key and an isSoon flag.
 */
package app.bottomsheet

data class EvratoRowItemModel(
    var id: Int,
    var iconBackgroundColor: Int,
    var iconTitleColor: Int,
    var iconResId: Int?,
    var iconColorResId: Int,
    var title: String,
    var key: String,
    var isSoon: Boolean,
) {
    companion object
}
