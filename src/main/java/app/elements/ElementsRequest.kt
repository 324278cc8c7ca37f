/*
 * Holds the query for fetching elements and turns it into a string map of request parameters.
 */
package app.elements

import com.google.gson.annotations.SerializedName
import ir.mimelin.android.utils.BannerType
import java.util.HashMap
import app.model.account.BaseModel

data class ElementsRequest(
    @SerializedName("client") val client: String = "android",
    @SerializedName("type") val elementType: BannerType? = null,
    @SerializedName("section") val section: String? = null
) : BaseModel() {

    /**
     * Always puts client; adds elementType's type string under "type" only when elementType is
     * non-null; section is not added.
     */
    fun toMap(): Map<String, String> {
        val map: HashMap<String, String> = HashMap()
        map["client"] = client
        elementType?.let {
            map["type"] = it.type
        }

        return map
    }

}
