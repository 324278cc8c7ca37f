/*
 * Represents a region parsed from JSON with its code, capital and list of cities, exposed to
 * BaseItem by id and name. Cities carry their own delivery schedules, so equals and hashCode here
 * descend through every city, day and time slot, and their cost grows with the whole tree.
 */
package insurance

import app.bottomsheet.BaseItem
import com.google.gson.annotations.SerializedName

class InsuranceZone(
    @SerializedName("id") private var zoneId:Int = 0,
    @SerializedName("code") private var code:String = "",
    @SerializedName("name") private var name:String = "",
    @SerializedName("capital") private var capital:String = "",
    @SerializedName("cities") private var cities:ArrayList<InsuranceCity> = ArrayList()
) : BaseItem() {

    override val itemId: String get() {
        return zoneId.toString()
    }

    override val title: String get() {
        return name
    }

    override fun toString(): String {
        return "InsuranceZone(id=$zoneId, code=$code, name=$name, capital=$capital, cities=$cities)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsuranceZone) return false

        if (zoneId != other.zoneId) return false
        if (code != other.code) return false
        if (name != other.name) return false
        if (capital != other.capital) return false
        // For two zones to be equal, their cities must match in the same order and count, each
        // compared with InsuranceCity.equals.
        if (cities != other.cities) return false

        return true
    }

    override val logoUrl: String get() {
        return ""
    }

    override fun hashCode(): Int {
        var result = zoneId
        result = 31 * result + code.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + capital.hashCode()
        result = 31 * result + cities.hashCode()
        return result
    }

}
