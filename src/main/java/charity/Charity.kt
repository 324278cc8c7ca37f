/*
 * Gson model of one charity, each property bound to a JSON key by its annotation; every parameter
 * has a default, so keys missing from the JSON keep those values and the data class compares
 * instances by value.
 */
package charity

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class Charity(
    @SerializedName("id")
    val id: String = "",

    @SerializedName("name")
    val name: String = "",

    @SerializedName("title")
    val title: String = "",

    @SerializedName("description")
    val description: String = "",

    @SerializedName("link")
    private val link: String = "",

    @SerializedName("mobileNumber")
    private val mobileNumber: String = "-",

    @SerializedName("type")
    private val type: Number = -1,

    @SerializedName("priority")
    private val priority: Number = -1,

    @SerializedName("elementId")
    val elementId: String = "",

    @SerializedName("iconURL")
    val iconUrl: String = ""

) : BaseModel() {
    companion object
}
