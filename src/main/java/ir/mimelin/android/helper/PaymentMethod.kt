/*
 * Maps each payment method to a string value and a localized display name read from app resources.
 * toString returns the value, so string conversion yields the value and not the constant name.
 */
package ir.mimelin.android.helper

import ir.mimelin.android.Base
import ir.mimelin.android.R

enum class PaymentMethod(val value: String) {
    PARSIAN_MPL("parsianMPL"),
    PARSIAN("parsian"),
    CREDIT("credit");

    fun getPersianName(): String {
        return when (this) {
            // Both Parsian variants resolve to the same string resource.
            PARSIAN_MPL -> {
                Base.getInstance().getString(R.string.parsian)
            }

            PARSIAN -> {
                Base.getInstance().getString(R.string.parsian)
            }

            CREDIT -> {
                Base.getInstance().getString(R.string.credit)
            }
        }
    }

    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Any name other than the three values returns an empty string, and matching is
         * case-sensitive.
         */
        fun getPersianNameByValue(name: String): String {
            return when (name) {
                "parsianMPL" -> Base.getInstance().getString(R.string.parsian)
                "parsian" -> Base.getInstance().getString(R.string.parsian)
                "credit" -> Base.getInstance().getString(R.string.credit)
                else -> ""
            }
        }
    }
}
