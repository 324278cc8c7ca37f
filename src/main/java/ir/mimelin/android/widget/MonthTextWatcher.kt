/*
 * Checks the month field of an ExpireDateEditText after every edit. An out-of-range month tints
 * the whole container with the error color and shows a message. A valid month restores the neutral
 * tint and clears the message. Once a valid month has two digits, focus moves to the year field.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import ir.mimelin.android.R

class MonthTextWatcher(
    private val context: Context,
    private val text: ExpireDateEditText
) : TextWatcher {

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun afterTextChanged(text: Editable?) {
        val month = text.toString()
        // An empty field is skipped, so clearing the month leaves the last tint and message in
        // place.
        if (month.isEmpty()) return

        try {
            // Values above 12 and a complete zero month are rejected. Non-numeric text throws and
            // leaves the state unchanged.
            val value = month.toInt()
            // For example, "13" and "00" are rejected. A lone "0" or "1" passes as a partial
            // entry.
            if (value > 12 || (value == 0 && month.length >= 2)) {
                // The tint is applied to the container view, not to the month field itself.
                ViewCompat.setBackgroundTintList(
                    this.text, ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.colorError)
                    )
                )
                this.text.messageView.text = "ماه را به درستی وارد کنید!"
            } else {
                // Focus moves on only for a full, valid month such as "05". A single digit like
                // "5" stays in the month field.
                if (text?.length == 2) {
                    this.text.monthEditText.clearFocus()
                    this.text.yearEditText.requestFocus()
                }
                ViewCompat.setBackgroundTintList(
                    this.text, ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.colorLiveGray60)
                    )
                )
                this.text.messageView.text = ""
            }
        } catch (e: Exception) {
            /*Value error*/
        }
    }
}
