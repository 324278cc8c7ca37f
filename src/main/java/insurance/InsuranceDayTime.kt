/*
 * Represents one delivery time slot within a day, with its shipping cost and two labels, parsed
 * from JSON. As a BaseItem it is identified by its id and titled by mainTitle. hourTitle takes
 * part only in toString, equals and hashCode.
 */
package insurance

import app.bottomsheet.BaseItem
import com.google.gson.annotations.SerializedName

class InsuranceDayTime(
    @SerializedName("id") private var timeId:Int = 0,
    @SerializedName("shippingCost") private var shippingCost :Int = 0,
    @SerializedName("mainTitle") private var mainTitle:String = "",
    @SerializedName("hourTitle") private var hourTitle:String = ""
) : BaseItem() {

    override val itemId: String get() {
        return timeId.toString()
    }

    override val title: String get() {
        return mainTitle
    }

    override fun toString(): String {
        return "InsuranceDayTimes(id=$timeId, shippingCost=$shippingCost, mainTitle=$mainTitle, hourTitle=$hourTitle)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsuranceDayTime) return false

        if (timeId != other.timeId) return false
        if (shippingCost != other.shippingCost) return false
        if (mainTitle != other.mainTitle) return false
        if (hourTitle != other.hourTitle) return false

        return true
    }

    override val logoUrl: String get() {
        return ""
    }

    override fun hashCode(): Int {
        var result = timeId
        // Example: id 1 and shippingCost 2 give 31 * 1 + 2 = 33, and the two title hashes are then
        // folded in the same way.
        result = 31 * result + shippingCost
        result = 31 * result + mainTitle.hashCode()
        result = 31 * result + hourTitle.hashCode()
        return result
    }

}
