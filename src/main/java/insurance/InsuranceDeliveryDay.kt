/*
 * Represents one day in a delivery or visit schedule, parsed from JSON, holding the time slots
 * offered on that day. It is listed by dayId and titled by dayName, while persianDate is only
 * carried and compared.
 */
package insurance

import app.bottomsheet.BaseItem
import com.google.gson.annotations.SerializedName

class InsuranceDeliveryDay(
    @SerializedName("dayName") private var dayName:String = "",
    @SerializedName("persianDate") private var persianDate:String = "",
    @SerializedName("dayId") private var dayId:Int = 0,
    @SerializedName("times") private var times:ArrayList<InsuranceDayTime> = ArrayList()
) : BaseItem() {

    override val itemId: String get() {
        return dayId.toString()
    }

    override val title: String get() {
        return dayName
    }

    override fun toString(): String {
        return "InsuranceDeliveryDay(dayName=$dayName, persianDate=$persianDate, dayId=$dayId, times=$times)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsuranceDeliveryDay) return false

        if (dayName != other.dayName) return false
        if (persianDate != other.persianDate) return false
        if (dayId != other.dayId) return false
        // The slot list is compared in order through InsuranceDayTime.equals, so the same slots in
        // a different order make two days unequal.
        if (times != other.times) return false

        return true
    }

    override val logoUrl: String get() {
        return ""
    }

    override fun hashCode(): Int {
        // Unlike most of these classes, the hash starts from a string field, but it still covers
        // exactly the four fields that equals checks.
        var result = dayName.hashCode()
        result = 31 * result + persianDate.hashCode()
        result = 31 * result + dayId
        result = 31 * result + times.hashCode()
        return result
    }

}
