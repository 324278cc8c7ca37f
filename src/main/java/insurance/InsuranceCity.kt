/*
 * Describes a city parsed from JSON, carrying its province id and a nested delivery time schedule,
 * and presents it to BaseItem by id and name without a logo. Equality and hashing include the
 * nested schedule, so comparing two cities also walks its delivery and visit days and their time
 * slots.
 */
package insurance

import app.bottomsheet.BaseItem
import com.google.gson.annotations.SerializedName

/**
 * Fields are plain properties set after the no-argument constructor runs, so JSON keys that are
 * absent keep the defaults below.
 */
class InsuranceCity : BaseItem() {

    @SerializedName("id")
    private var cityId:Int = 0

    @SerializedName("name")
    private var cityName:String = ""

    @SerializedName("provinceId")
    private var provinceId:Int = 0

    /**
     * Defaults to an empty schedule rather than null, so equals and hashCode call into it without
     * a null check.
     */
    @SerializedName("deliveryTimeResponse")
    private var deliveryTimeResponse:InsuranceDeliveryTime = InsuranceDeliveryTime()


    override val itemId: String get() {
        return cityId.toString()
    }

    override val title: String get() {
        return cityName
    }

    override fun toString(): String {
        return "InsuranceCity(id=$cityId, name=$cityName, provinceID=$provinceId, deliveryTimeResponse=$deliveryTimeResponse)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsuranceCity) return false

        if (cityId != other.cityId) return false
        if (cityName != other.cityName) return false
        if (provinceId != other.provinceId) return false
        if (deliveryTimeResponse != other.deliveryTimeResponse) return false

        return true
    }

    override val logoUrl: String get() {
        return ""
    }

    override fun hashCode(): Int {
        var result = cityId
        result = 31 * result + cityName.hashCode()
        result = 31 * result + provinceId
        result = 31 * result + deliveryTimeResponse.hashCode()
        return result
    }

}
