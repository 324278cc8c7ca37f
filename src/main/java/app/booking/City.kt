/*
 * Maps a city from JSON and presents it as a BaseItem keyed by name, titled by nameFa, with an
 * empty logo URL.
 */
package app.booking

import app.bottomsheet.BaseItem
import com.google.gson.annotations.SerializedName

data class City(
    @SerializedName("phonePrefix")
    private val phonePrefix: String? = null,
    @SerializedName("province")
    private val province: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("nameFa")
    val nameFa: String? = null,
    @SerializedName("users")
    private val users: Long = 0,
    @SerializedName("overallPoint")
    private val overallPoint: Long = 0
) : BaseItem() {
    /**
     * A null name or nameFa becomes an empty string, so id and title are never null, and every
     * city with a null name shares the empty id.
     */
    override val itemId: String
        get() = name ?: ""
    override val logoUrl: String
        get() = ""
    override val title: String
        get() = nameFa ?: ""
}
