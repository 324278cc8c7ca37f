/*
 * Models a token response parsed by Gson, with a success flag and optional token data. A companion
 * function maps numeric error codes to string resources.
 */
package app.network.mpl

import androidx.annotation.StringRes
import app.model.account.BaseModel
import app.util.logInfo
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.R

data class MplTokenResponse(
    @SerializedName("success")
    val isSuccess: Boolean = false,
    @SerializedName("data")
    val data: Data? = null
) : BaseModel() {

    companion object {
        @StringRes
        fun getErrorStringRes(errorType: Int): Int {
            logInfo("MplTokenResponse , errorType = $errorType")
            return when (errorType) {
                2 -> R.string.mpl_error_IGNORE_VALUE
                1000 -> R.string.mpl_error_LOGIN_EXCEPTION
                1001 -> R.string.mpl_error_LOGIN_EXCEPTION_HOST
                1002 -> R.string.mpl_error_LOGIN_EXCEPTION_TIMEOUT
                2334 -> R.string.mpl_error_LOGIN_AUTHENTICATION
                201 -> R.string.mpl_error_NOT_AUTHORIZED
                else -> 0
            }
        }
    }

    data class Data(
        @SerializedName("token")
        val token: String? = null,
        @SerializedName("expiryDate")
        val expiryDate: String? = null,
        @SerializedName("type")
        val type: String? = null
    )
}
