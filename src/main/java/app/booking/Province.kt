/*
 * Maps a province and its cities from Gson JSON into a BaseItem, using name as the id and nameFa
 * as the title.
 */
package app.booking

import app.bottomsheet.BaseItem
import com.google.gson.annotations.SerializedName

data class Province(
    @SerializedName("cities")
    val cities: ArrayList<City> = arrayListOf(),
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("nameFa")
    val nameFa: String? = null,
    @SerializedName("users")
    private val users: Long = 0
) : BaseItem() {
    /**
     * Empty when name is null.
     */
    override val itemId: String get() = name ?: ""

    override val title: String get() = nameFa ?: ""

    override val logoUrl: String get() = ""
}
