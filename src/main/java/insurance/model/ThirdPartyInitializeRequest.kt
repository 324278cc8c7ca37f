/*
 * Carries an offer request and a chosen company and flattens both into one map of string
 * parameters.
 */
package insurance.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.Company
import java.util.HashMap

data class ThirdPartyInitializeRequest(
    @SerializedName("thirdPartyOfferRequest")
    val thirdPartyOfferRequest: ThirdPartyOfferRequest? = null,
    @SerializedName("company")
    val company: Company? = null
) : BaseModel() {
    val requestParams: Map<String, String>
        get() {
            return HashMap<String, String>().apply {
                // Company goes in first, so a "company" key coming from toMap below replaces it; a
                // null part is left out.
                company?.let { put("company", it.urlName) }
                thirdPartyOfferRequest?.let { putAll(it.toMap()) }
            }
        }
}
