/*
 * Maps a car entry from Gson JSON into a BaseItem whose id and title fall back across fields to an
 * empty string, with no logo.
 */
package app.booking

import app.bottomsheet.BaseItem
import com.google.gson.annotations.SerializedName

data class CarModel(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("nameEn")
    val nameEn: String? = null,
    @SerializedName("carBrand")
    private val carBrand: String? = null,
    @SerializedName("type")
    private val type: String? = null,
    @SerializedName("carBrandName")
    val carBrandName: String? = null
) : BaseItem() {
    override val itemId: String get() = nameEn ?: carBrand ?: ""

    override val title: String get() = name ?: carBrandName ?: ""

    override val logoUrl: String get() = ""
}
