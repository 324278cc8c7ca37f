/*
 * Lists the form row kinds, each with a string value and an integer type code; fromValue maps by
 * constant name, and fromType scans the constants in declaration order.
 */
package ir.mimelin.android.ui.shop.adapter

import java.util.Locale

enum class ItemType(val value: String, val type: Int) {
    Text("text", 0), LongText("longText", 2), Date("date", 3), Time("time", 4), Number("number", 5), Phone("phone", 6), Mobile("mobile", 7), Email("email", 8),
    List("list", 8), City("city", 9), Province("province", 10), ChipGroup("chipGroup", 11), SwitchButton("switchButton", 12), Picture("picture", 13), CheckList("checkList", 14),
    RadioGroup("radioGroup", 15), EmptyRow("emptyRow", 16), Space("space", 17), Header("header", 18), ConfirmButton("confirmButton", 19),
    CancelButton("cancelButton", 20), Divider("divider", 21);

    companion object {
        // Values are the constant names with a lowercase first letter
        fun fromValue(value: String) = ItemType.valueOf(value.capitalize(Locale.ENGLISH))

        /**
         * Returns the first constant whose type equals the argument, or null when none does; for
         * example, fromType(1) gives null because no constant uses 1.
         */
        fun fromType(type: Int) = values().firstOrNull {
            it.type == type
        }
    }
}
