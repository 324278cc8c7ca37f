package navigation

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Opens screens of other apps for a fragment.
 */
object Navigator {
    /** Opens the messaging app on a new SMS to number (the user picks one when it is empty) with body. */
    fun sendSms(fragment: Fragment, number: String, body: String) {
        fragment.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$number")).putExtra("sms_body", body))
    }
}
