/*
 * A Gson-mapped discount option shown as a BaseItem, with id as a string itemId, title as title
 * and an empty logo; month is parsed but BaseItem does not expose it.
 */
package app.insurance.model

import app.bottomsheet.BaseItem
import com.google.gson.annotations.SerializedName

data class BodyDiscount(
    @SerializedName("id") private var id: Int = 0,
    @SerializedName("title") private var titlex: String = "",
    @SerializedName("month") private var month: Int? = null
) : BaseItem() {

    override val itemId: String get() {
        return id.toString()
    }

    override val title: String get() {
        return titlex
    }


    override val logoUrl: String get() {
        return ""
    }
}
