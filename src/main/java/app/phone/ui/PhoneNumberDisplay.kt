/*
 * Exposes a phone TextView; setPhoneNumber writes the given string into it unchanged.
 */
package app.phone.ui

import android.widget.TextView
import app.views.BannerUi

interface PhoneNumberDisplay : BannerUi {
    val phoneText: TextView

    fun setPhoneNumber(phoneNumber: String) {
        phoneText.text = phoneNumber
    }
}
