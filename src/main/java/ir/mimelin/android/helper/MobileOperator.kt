package ir.mimelin.android.helper

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.util.toLatinDigits
import ir.mimelin.android.Base
import ir.mimelin.android.R

/**
 * value is the operator name the server uses. prefixes are the first four digits of the
 * operator's mobile numbers in 09xx form; MOKHABERAT owns the landlines (0 then 1 to 8).
 */
enum class MobileOperator(val value: String, @StringRes val nameRes: Int, @DrawableRes val icon: Int, val prefixes: List<String>) {
    MCI("mci", R.string.operator_mci, R.drawable.ic_operator_hamrahe,
        listOf("0910", "0911", "0912", "0913", "0914", "0915", "0916", "0917", "0918", "0919", "0990", "0991", "0992", "0993", "0994")),
    IRANCELL("irancell", R.string.operator_irancell, R.drawable.ic_operator_irancell,
        listOf("0901", "0902", "0903", "0904", "0905", "0930", "0933", "0935", "0936", "0937", "0938", "0939", "0941")),
    RIGHTEL("rightel", R.string.operator_rightel, R.drawable.ic_operator_rightel, listOf("0920", "0921", "0922", "0923")),
    SHATEL("shatel", R.string.operator_shatel, R.drawable.ic_operator_shatel, listOf("0998")),
    MOKHABERAT("mokhaberat", R.string.operator_mokhaberat, R.drawable.ic_operator_mokhaberat_24, emptyList());

    /** The USSD string that loads a charge PIN; null where the operator has none. */
    fun getChargeDialStr(pin: String): String? = when (this) {
        MCI -> "*140*#$pin#"
        IRANCELL, RIGHTEL -> "*141*$pin#"
        else -> null
    }

    enum class Kind(val value: String) {
        PREPAID("prepaid")
    }

    enum class ChargeType(val value: String, @StringRes val chargeTitle: Int, @StringRes val chargeNameFa: Int) {
        NORMAL("normal", R.string.normal_charge, R.string.normal_charge),
        AMAZING_IRANCELL("amazingIrancell", R.string.amazing_irancell_charge, R.string.amazing_irancell_charge),
        AMAZING_RIGHTEL("amazingRightel", R.string.amazing_rightel_charge, R.string.amazing_rightel_charge),
        LADIES("ladies", R.string.ladies_charge, R.string.ladies_charge),
        YOUNG("young", R.string.young_charge, R.string.young_charge),
        IRANCELL_POSTPAID_BILL("irancellPostpaidBill", R.string.irancell_postpaid_bill, R.string.irancell_postpaid_bill);

        companion object {
            fun fromCode(code: String?): ChargeType? = values().firstOrNull { it.value == code }
        }
    }

    companion object {
        /** Latin digits, no spaces, and +98/0098/98 or a bare leading 9 turned into a leading 0. */
        fun getPrefix(phone: String?): String {
            var p = phone.orEmpty().replace(" ", "").toLatinDigits()
            p = when {
                p.startsWith("+98") -> "0" + p.substring(3)
                p.startsWith("0098") -> "0" + p.substring(4)
                p.startsWith("98") && p.length == 12 -> "0" + p.substring(2)
                p.startsWith("9") -> "0$p"
                else -> p
            }
            return p.take(4)
        }

        fun fromPhone(phone: String?): MobileOperator? {
            val prefix = getPrefix(phone)
            if (prefix.length == 4 && prefix[0] == '0' && prefix[1] in '1'..'8') return MOKHABERAT
            return values().firstOrNull { prefix in it.prefixes }
        }

        fun fromPhoneNumber(phone: String?) = fromPhone(phone)
        fun fromNumber(phone: CharSequence?) = fromPhone(phone?.toString())
        fun getOperatorByPhone(phone: String?) = fromPhone(phone)

        /** Matches the value, or the constant name, ignoring case. */
        fun fromValue(value: String?): MobileOperator? =
            values().firstOrNull { it.value.equals(value, true) || it.name.equals(value, true) }

        fun fromName(name: String?) = fromValue(name)
        fun fromOperator(operator: String?) = fromValue(operator)
        fun getOperatorByValue(value: String?) = fromValue(value)

        /** 0 when there is no operator. */
        @DrawableRes
        fun getIconRes(operator: MobileOperator?): Int = operator?.icon ?: 0

        @DrawableRes
        fun getLogoRes(operator: MobileOperator): Int = operator.icon

        /** The icon of the operator that owns a prefix, or 0. */
        @DrawableRes
        fun getIconIndex(prefix: String?): Int = getIconRes(values().firstOrNull { prefix in it.prefixes })

        /** The operator's name for a value; empty when the value is unknown. */
        fun getPersianName(value: String?): String = fromValue(value)?.let { Base.get().getString(it.nameRes) } ?: ""

        fun persianName(value: String?) = getPersianName(value)
        fun displayName(value: String?) = getPersianName(value)

        /** The name of the operator that owns a phone number; empty when none does. */
        fun getOperatorName(phone: String?): String = fromPhone(phone)?.let { Base.get().getString(it.nameRes) } ?: ""
    }
}
