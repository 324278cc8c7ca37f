/*
 * Request body for a recurrent charity payment, serialized by Gson from its private fields.
 * Callers fill it through the setters; anything not set goes out as its default: 0 for period and
 * priceRial, false for both notify flags.
 */
package charity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RecurrentPaymentRequest : Serializable {

    /**
     * No setter touches id, so within this class it stays null.
     */
    @SerializedName("id")
    private var id: String? = null

    @SerializedName("charityId")
    private var charityId: String? = null

    @SerializedName("notifyOnPayment")
    private var notifyOnPayment = false

    @SerializedName("notifyOnLowCredit")
    private var notifyOnLowCredit = false

    @SerializedName("period")
    private var period: Int? = 0

    @SerializedName("priceRial")
    private var priceRial: Int? = 0

    fun setCharityId(charityId: String?) {
        this.charityId = charityId
    }

    fun setNotifyOnLowCredit(notifyOnLowCredit: Boolean) {
        this.notifyOnLowCredit = notifyOnLowCredit
    }

    fun setNotifyOnPayment(notifyOnPayment: Boolean) {
        this.notifyOnPayment = notifyOnPayment
    }

    /**
     * Period and priceRial accept null, replacing the 0 default.
     */
    fun setPeriod(period: Int?) {
        this.period = period
    }

    fun setPriceRial(priceRial: Int?) {
        this.priceRial = priceRial
    }


}
