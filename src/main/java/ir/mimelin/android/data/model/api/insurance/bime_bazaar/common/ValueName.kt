/*
 * Selectable option for BaseItem lists: value is the item id, name the title, and isSelected a
 * mutable selection flag.
 */
package ir.mimelin.android.data.model.api.insurance.bime_bazaar.common

import androidx.annotation.Keep
import app.bottomsheet.BaseItem
import com.google.gson.annotations.SerializedName

@Keep
data class ValueName(
    @SerializedName("value") var value: String = "",
    @SerializedName("name") var name: String = "",
    @SerializedName("isSelected") var isSelected: Boolean = false,
) : BaseItem() {

    override val itemId: String get() = value
    override val title: String get() = name
    /**
     * Always empty, since this item type has no logo.
     */
    override val logoUrl: String get() = ""

}
