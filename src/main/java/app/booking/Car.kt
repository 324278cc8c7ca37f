/*
 * Maps one car brand from JSON with its list of models, and presents it as a BaseItem so a list
 * can show it by logo and title.
 */
package app.booking

import app.bottomsheet.BaseItem
import com.google.gson.annotations.SerializedName

data class Car(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("nameEn")
    val nameEn: String = "",
    @SerializedName("logo")
    private val logo: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("models")
    val models: ArrayList<CarModel> = ArrayList()
) : BaseItem() {

    /**
     * The English name is the item id, so two cars with the same nameEn share an id, and a missing
     * name gives an empty id.
     */
    override val itemId: String
        get() = nameEn
    override val logoUrl: String
        get() = logo
    override val title: String
        get() = name
}
