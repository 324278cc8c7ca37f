package ir.mimelin.android.helper

/**
 * typeId is the type digit of a bill id, the same numbering as BillType.index.
 */
enum class BillCategory(val typeId: Int) {
    MOBILE(5);

    companion object {
        fun getPersianFromId(id: String): String = BillType.getTypeTitle(id)
    }
}
