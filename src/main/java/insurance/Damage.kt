/*
 * Holds one damage option parsed from JSON and adapts it to BaseItem, exposing its id as itemId
 * and titlex as title with no logo; equality and hashing use both fields.
 */
package insurance

import app.bottomsheet.BaseItem
import com.google.gson.annotations.SerializedName

class Damage(
    @SerializedName("id") private var damageId: Int = 0,
    @SerializedName("title") private var titlex: String = ""
) : BaseItem() {
    override val itemId: String get() {
        return damageId.toString()
    }

    override val title: String get() {
        return titlex
    }

    override fun toString(): String {
        return "Damage(id=$damageId, titlex=$titlex)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Damage) return false

        if (damageId != other.damageId) return false
        if (titlex != other.titlex) return false

        return true
    }

    override val logoUrl: String get() {
        return ""
    }

    override fun hashCode(): Int {
        var result = damageId
        // Example: id 2 and title "A" (hash 65) hash to 31 * 2 + 65 = 127.
        result = 31 * result + titlex.hashCode()
        return result
    }


}
