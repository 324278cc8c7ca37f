/*
 * Models verification states, each carrying a string value, a localized label from app resources
 * and a color resource ID. toString returns the value and not the constant name.
 */
package ir.mimelin.android.helper

import androidx.annotation.ColorRes
import ir.mimelin.android.Base
import ir.mimelin.android.R

enum class VerificationStatus(val value: String) {
    UNVERIFIED("unverified"),
    VERIFYING("verifying"),
    MISSING_DOCUMENTS("missingDocuments"),
    REJECTED("rejected"),
    VERIFIED("verified");

    companion object

    fun getPersianName(): String {
        return when (this) {
            UNVERIFIED -> Base.getInstance().getString(R.string.unverified)
            VERIFYING -> Base.getInstance().getString(R.string.verifying)
            MISSING_DOCUMENTS -> Base.getInstance().getString(R.string.missing_documents)
            VERIFIED -> Base.getInstance().getString(R.string.verified)
            REJECTED -> Base.getInstance().getString(R.string.rejected)
        }
    }

    /**
     * Returns a resource ID rather than a resolved color, so callers must resolve it through a
     * context. UNVERIFIED and REJECTED share red.
     */
    @ColorRes
    fun getStatusColor(): Int {
        return when (this) {
            UNVERIFIED -> R.color.red
            VERIFYING -> R.color.yellow
            MISSING_DOCUMENTS -> R.color.orange
            VERIFIED -> R.color.green
            REJECTED -> R.color.red
        }
    }

    override fun toString(): String {
        return value
    }
}
