/*
 * Holds one filter option: a title resource, the server values it maps to and whether it is
 * checked. Equality treats two options with the same strings in the same order as equal.
 */
package app.bottomsheet

data class TransactionFilterBottomSheetModel(
    var titleRes: Int = 0,
    var serverValues: Array<String>,
    var isChecked: Boolean = false,
) {
    /**
     * Overridden because a data class compares arrays by reference; here serverValues is compared
     * by content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TransactionFilterBottomSheetModel

        if (titleRes != other.titleRes) return false
        if (!serverValues.contentEquals(other.serverValues)) return false
        if (isChecked != other.isChecked) return false

        return true
    }

    override fun hashCode(): Int {
        var result = titleRes
        // contentHashCode keeps the hash in step with equals, so options whose arrays match by
        // content hash the same.
        result = 31 * result + serverValues.contentHashCode()
        result = 31 * result + isChecked.hashCode()
        return result
    }
}
