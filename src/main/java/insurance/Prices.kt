/*
 * Holds one price option from JSON: an id, a title and four amounts in toman for the base price,
 * final price, cover and installment price. Unlike the other classes here it does not extend
 * BaseItem. It implements Serializable instead, so Java serialization can write it. Equality and
 * hashing cover all six fields.
 */
package insurance

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Prices(
    @SerializedName("id") private var id:String = "",
    @SerializedName("title") private var titlex:String = "",
    @SerializedName("priceToman") private var priceToman:Int = 0,
    @SerializedName("finalPriceToman") private var finalPriceToman:Int = 0,
    @SerializedName("coverToman") private var coverToman:Int = 0,
    @SerializedName("installmentPriceToman") private var installmentPriceToman:Int = 0
) : Serializable {

    override fun toString(): String {
        return "Prices(id=$id, titlex=$titlex, priceToman=$priceToman, finalPriceToman=$finalPriceToman, coverToman=$coverToman, installmentPriceToman=$installmentPriceToman)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Prices) return false

        if (id != other.id) return false
        if (titlex != other.titlex) return false
        if (priceToman != other.priceToman) return false
        if (finalPriceToman != other.finalPriceToman) return false
        if (coverToman != other.coverToman) return false
        if (installmentPriceToman != other.installmentPriceToman) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + titlex.hashCode()
        result = 31 * result + priceToman
        // Each amount is added to 31 * result with plain Int arithmetic, so large prices can wrap
        // past Int.MAX_VALUE without error and the hash may come out negative.
        result = 31 * result + finalPriceToman
        result = 31 * result + coverToman
        result = 31 * result + installmentPriceToman
        return result
    }

}
