package ir.dorravo

import android.content.SharedPreferences
import ir.dorravo.network.ResponseData

/**
 * Keeps what the analytics server answers to an accepted parcel: the user id it knows this
 * device by.
 */
class ResponseHandler(private val prefs: SharedPreferences) {
    fun handle(data: ResponseData?) {
        data?.userId?.let { prefs.edit().putString("metrix_user_id", it).apply() }
    }
}
