// Stand-in for the hamsaa Persian date picker's PersianDatePickerDialog (ir.hamsaa.persiandatepicker,
// not served here), as far as the app uses it: the picker-wide typeface setting.
package ir.hamsaa.persiandatepicker

import android.graphics.Typeface

class PersianDatePickerDialog {
    companion object {
        @JvmField
        var typeFace: Typeface? = null
    }
}
