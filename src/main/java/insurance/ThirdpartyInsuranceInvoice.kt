/*
 * Serializable Gson model of one insurer's third-party quote, with price, penalty and rating
 * figures. The user's chosen price and duration are stored on the same object.
 */
package insurance

import app.task.SimpleTaskAlt
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Defaults on every parameter give a no-argument constructor, so Gson keeps the defaults for
 * missing keys. The installments list is typed Any, so Gson fills it with generic maps, lists,
 * strings, Doubles or booleans.
 */
data class ThirdpartyInsuranceInvoice constructor(

        @SerializedName("id") var id: Int = 0,
        @SerializedName("companyName") var companyName: String = "",
        @SerializedName("iconUrl") var iconUrl: String = "",
        @SerializedName("totalPenaltyToman") var totalPenaltyToman: Int = 0,
        @SerializedName("dayPenaltyCounts") var dayPenaltyCounts: Int = 0,
        @SerializedName("penaltyPerDayToman") var penaltyPerDayToman: Int = 0,
        @SerializedName("satisfaction") var satisfaction: Int = 0,
        @SerializedName("portion") var portion: Int = 0,
        @SerializedName("complaint") var complaint: Int = 0,
        @SerializedName("branch") var branch: Int = 0,
        @SerializedName("discount") var discount: Int = 0,
        @SerializedName("discountTitle") var discountTitle: String? = "",
        @SerializedName("description") var description: String = "",
        @SerializedName("giftTitle") var giftTitle: String = "",
        @SerializedName("hasGift") var hasGift: Boolean = false,
        @SerializedName("installments") var installments: ArrayList<Any> = ArrayList(),

        @SerializedName("prices")
        var prices: ArrayList<Prices> = ArrayList(),

        @SerializedName("thirdPartyCover")
        var obligationCeil: SimpleTaskAlt? = null

) : Serializable {

    /**
     * These are declared in the class body, so selectedPrice and selectedDuration are left out of
     * equals, hashCode, toString and copy. Gson and Java serialization still include them.
     */
    @SerializedName("selectedPrice")
    var selectedPrice: Prices? = null

    @SerializedName("selectedDuration")
    var selectedDuration: InsuranceValidityDuration? = null
}
