/*
 * Gson-mapped discount option shown as a BaseItem. Its id becomes the string itemId, titlex
 * supplies the title, and no logo URL is given.
 */
package insurance

import app.bottomsheet.BaseItem
import com.google.gson.annotations.SerializedName

data class ThirdPartyDiscount constructor(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("title") var titlex: String = "",
        @SerializedName("month") var month: Int? = null
) : BaseItem() {
    override val itemId: String
        get() = id.toString()

    override val title: String
        get() = titlex

    override val logoUrl: String get() = ""
}
