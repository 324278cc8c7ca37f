package app.bottomsheet

data class TransactionFilterBottomSheetModel(
    var mTitleRes: Int = 0,
    var mServerValue: Array<String>,
    var isChecked: Boolean = false,
) {
    /**
     * Overridden because a data class compares arrays by reference; here mServerValue is compared
     * by content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TransactionFilterBottomSheetModel

        if (mTitleRes != other.mTitleRes) return false
        if (!mServerValue.contentEquals(other.mServerValue)) return false
        if (isChecked != other.isChecked) return false

        return true
    }

    /**
     * Must stay consistent with equals: the array is hashed by content, combined with the usual
     * 31-multiplier chain.
     */
    override fun hashCode(): Int {
        var result = mTitleRes
        result = 31 * result + mServerValue.contentHashCode()
        result = 31 * result + isChecked.hashCode()
        return result
    }
}
