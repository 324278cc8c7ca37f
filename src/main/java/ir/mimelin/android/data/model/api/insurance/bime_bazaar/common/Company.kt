/*
 * Adapts a Gson-parsed company to the BaseItem contract: urlName serves as the item id, name as
 * the title and logoPng as the logo url.
 */
package ir.mimelin.android.data.model.api.insurance.bime_bazaar.common

import androidx.annotation.Keep
import app.bottomsheet.BaseItem
import com.google.gson.annotations.SerializedName

@Keep
data class Company(
    @SerializedName("name") var name: String = "",
    @SerializedName("urlName") var urlName: String = "",
    @SerializedName("logo") var logo: String? = "",
    @SerializedName("logoPng") var logoPng: String = "",
) : BaseItem() {
    override val itemId: String get() = urlName
    override val title: String get() = name
    /**
     * Reads logoPng rather than the nullable logo field, so it satisfies the non-null String type.
     */
    override val logoUrl: String get() = logoPng

}
