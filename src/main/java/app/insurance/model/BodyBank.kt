/*
 * A Gson-mapped bank option shown as a BaseItem, with its numeric id given as a string itemId, its
 * name as title and an empty logo URL.
 */
package app.insurance.model

import app.bottomsheet.BaseItem
import com.google.gson.annotations.SerializedName

data class BodyBank(
    @SerializedName("id") private var id: Int = 0,
    @SerializedName("name") private var name: String = ""
) : BaseItem() {

    override val itemId: String get() {
        return id.toString()
    }

    override val title: String get() {
       return name
    }

    override val logoUrl: String get() {
        return ""
    }
}
