/*
 * Describes an insurance company from JSON by id, name, icon URL and a list of helper images,
 * listed through BaseItem by id and name. All four fields take part in equals, hashCode and
 * toString, so two companies with the same id but different images are not equal.
 */
package insurance

import app.bottomsheet.BaseItem
import com.google.gson.annotations.SerializedName

class InsureCompany : BaseItem() {

    @SerializedName("id")
    private var companyId:Int = 0

    @SerializedName("companyName")
    private var companyName:String = ""

    /**
     * iconUrl is parsed but is not returned from logoUrl, which stays empty below.
     */
    @SerializedName("iconUrl")
    private var iconUrl:String = ""

    /**
     * The element type is Any, so Gson keeps each JSON element in a generic form such as a string,
     * number or map, and equality compares those forms.
     */
    @SerializedName("thirdHelperImages")
    private var thirdHelperImages:ArrayList<Any> = ArrayList()

    override val itemId: String get() {
        return companyId.toString()
    }

    override val title: String get() {
        return companyName
    }

    override fun toString(): String {
        return "InsureCompany(id=$companyId, companyName=$companyName, iconUrl=$iconUrl, thirdHelperImages=$thirdHelperImages)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsureCompany) return false

        if (companyId != other.companyId) return false
        if (companyName != other.companyName) return false
        if (iconUrl != other.iconUrl) return false
        if (thirdHelperImages != other.thirdHelperImages) return false

        return true
    }

    override val logoUrl: String get() {
        return ""
    }

    override fun hashCode(): Int {
        var result = companyId
        result = 31 * result + companyName.hashCode()
        result = 31 * result + iconUrl.hashCode()
        result = 31 * result + thirdHelperImages.hashCode()
        return result
    }

}
