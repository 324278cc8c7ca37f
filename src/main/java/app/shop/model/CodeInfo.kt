/*
 * Pairs a code with its expireDate; both are kept as nullable strings, exactly as received.
 */
package app.shop.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class CodeInfo(
        @SerializedName("code")
        var code: String? = null,
        @SerializedName("expireDate")
        var expireDate: String? = null

) : BaseModel()
