/*
 * Holds a city's delivery schedule from JSON: a title, an express option with its price in toman,
 * and lists of delivery days and visit days, each day holding its own time slots. It extends
 * BaseItem like its siblings but has no id of its own.
 */
package insurance

import app.bottomsheet.BaseItem
import com.google.gson.annotations.SerializedName

class InsuranceDeliveryTime(
     @SerializedName("title") private var titlex:String = "",
     @SerializedName("expressAmountToman") private var expressAmountToman:Int = 0,
     @SerializedName("isExpressAvailable") private var expressAvailable:Boolean = false,
     @SerializedName("deliveryDays") private var deliveryDays:ArrayList<InsuranceDeliveryDay> = ArrayList(),
     @SerializedName("visitDays") private var visitDays:ArrayList<InsuranceDeliveryDay>? = ArrayList()
) : BaseItem() {

    /**
     * Every instance reports the same itemId "0", so this key cannot tell two schedules apart.
     */
    override val itemId: String get() {
        return "0"

    }

    override val title: String get() {
        return titlex
    }

    override fun toString(): String {
        return "InsuranceDeliveryTime(titlex=$titlex, expressAmount=$expressAmountToman, expressAvailable=$expressAvailable, deliveryDays=$deliveryDays, visitDays=$visitDays)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsuranceDeliveryTime) return false

        if (titlex != other.titlex) return false
        if (expressAmountToman != other.expressAmountToman) return false
        if (expressAvailable != other.expressAvailable) return false
        if (deliveryDays != other.deliveryDays) return false
        // visitDays is nullable while deliveryDays is not; two null visit lists compare equal, but
        // null never equals an empty list.
        if (visitDays != other.visitDays) return false

        return true
    }

    override val logoUrl: String get() {
        return ""
    }

    override fun hashCode(): Int {
        var result = titlex.hashCode()
        result = 31 * result + expressAmountToman
        // The Boolean adds 1 when express is available and 0 otherwise, and a null visitDays list
        // below adds 0.
        result = 31 * result + (if (expressAvailable) 1 else 0)
        result = 31 * result + deliveryDays.hashCode()
        result = 31 * result + (visitDays?.hashCode() ?: 0)
        return result
    }


}
