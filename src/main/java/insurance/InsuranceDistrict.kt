/*
 * Holds a district parsed from JSON as an id and a name, shown through BaseItem with the id as
 * itemId, the name as title and no logo. Two districts are equal only when both fields match, and
 * hashCode mixes the same two fields.
 */
package insurance

import app.bottomsheet.BaseItem
import com.google.gson.annotations.SerializedName

class InsuranceDistrict(
    @SerializedName("id") private var districtId:Int = 0,
    @SerializedName("name") private var name:String = ""
) : BaseItem() {

    override val itemId: String get() {
        return districtId.toString()
    }

    override val title: String get() {
        return name
    }

    override fun toString(): String {
        return "InsuranceDistrict(id=$districtId, name=$name)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsuranceDistrict) return false

        if (districtId != other.districtId) return false
        if (name != other.name) return false

        return true
    }

    override val logoUrl: String get() {
        return ""
    }

    override fun hashCode(): Int {
        var result = districtId
        result = 31 * result + name.hashCode()
        return result
    }

}
