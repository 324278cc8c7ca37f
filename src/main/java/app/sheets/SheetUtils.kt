/*
 * Implements DatePickerListener with no members of its own and exposes a static dimension
 * function.
 */
package app.sheets

import app.picker.DatePickerListener

class SheetUtils : DatePickerListener {

    companion object {
        // Unreachable stub: always throws.
        @JvmStatic
        fun dimension(sheetUtils: SheetUtils): Float {
            throw NullPointerException()
        }
    }

}
