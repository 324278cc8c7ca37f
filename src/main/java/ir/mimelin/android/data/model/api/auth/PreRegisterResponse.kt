/*
 * Gson maps the pre-registration JSON onto these classes by their SerializedName keys: success
 * becomes isSuccess, and data holds the account-state flags.
 */
package ir.mimelin.android.data.model.api.auth

import androidx.annotation.Keep
import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

@Keep
data class PreRegisterResponse(@SerializedName("success") var isSuccess: Boolean = false, @SerializedName("data") var data: Data? = null) :BaseModel() {

    /**
     * Every parameter has a default, so Kotlin also emits a no-argument constructor, and keys
     * missing from the JSON fall back to false or the empty string.
     */
    data class Data(
            @SerializedName("userAlreadyRegistered") var isUserAlreadyRegistered: Boolean = false,
            @SerializedName("userAlreadyRegisteredButBanned") var isUserAlreadyRegisteredButBanned: Boolean = false,
            @SerializedName("canUserEnterReferId") var canUserEnterReferId: Boolean = false,
            @SerializedName("mandatoryReferId") var mandatoryReferId: String = "",
            @SerializedName("canUserLoginInWithPassword") var canUserLoginInWithPassword: Boolean = false,
            @SerializedName("isReferIdRequired") var isReferIdRequired: Boolean = false
    ):BaseModel()
}
