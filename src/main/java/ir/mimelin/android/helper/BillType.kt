package ir.mimelin.android.helper

import androidx.annotation.DrawableRes
import ir.mimelin.android.R

/**
 * value is the bill type the server uses. index is the type digit of a bill id (1 water ... 9
 * traffic fines); the types that are not paid by bill id have none.
 */
enum class BillType(val value: String, val index: Int?, val faName: String, @DrawableRes val icon: Int) {
    WATER("water", 1, "آب", R.drawable.ic_water),
    ELECTRICITY("electricity", 2, "برق", R.drawable.ic_electricity),
    GAS("gas", 3, "گاز", R.drawable.ic_bill_gas),
    LANDLINE("landline", 4, "تلفن ثابت", R.drawable.ic_operator_mokhaberat_24),
    MOBILE("mobile", 5, "تلفن همراه", R.drawable.ic_mobile_24),
    MUNICIPALITY("municipality", 6, "عوارض شهرداری", 0),
    TICKET("ticket", 9, "جریمه رانندگی", R.drawable.ic_traffic_light_24),
    VEHICLE("vehicle", null, "خودرو", 0),
    DRIVINGLICENCE("drivingLicense", null, "گواهینامه", 0),
    UNKNOWN("unknown", null, "نامشخص", 0);

    companion object {
        private fun fromValue(value: String?): BillType? = values().firstOrNull { it.value == value }

        /** The value of the type with this index, or null. */
        fun fromIndex(index: Int): String? = values().firstOrNull { it.index == index }?.value

        /** The type's name for a value; an unknown value gives UNKNOWN's name. */
        fun getBillTypeTitle(value: String?): String = (fromValue(value) ?: UNKNOWN).faName

        /** The type's name for an index given as text; an unknown index gives UNKNOWN's name. */
        fun getTypeTitle(index: String): String = (values().firstOrNull { it.index?.toString() == index.trim() } ?: UNKNOWN).faName

        /** 0 when the value has no icon. */
        @DrawableRes
        fun getIcon(value: String): Int = fromValue(value)?.icon ?: 0

        @DrawableRes
        fun getIconRes(value: String): Int = getIcon(value)
    }
}
