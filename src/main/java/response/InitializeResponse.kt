/*
 * Gson response listing bookable packages grouped into categories, each with a title and package
 * items. BookingItem keeps its package fields as strings and derives a toman price from the rial
 * price.
 */
package response

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class InitializeResponse : BaseModel() {
    @SerializedName("success")
    var success: Boolean = false

    @SerializedName("data")
    var data: InitializeResult? = null

    class InitializeResult : Serializable {
        @SerializedName("categories")
        val categories = ArrayList<Category>()
    }

    class Category : Serializable {

        /**
         * The category title is read from the JSON key "period".
         */
        @SerializedName("period")
        var title: String? = null

        @SerializedName("packages")
        val items = ArrayList<BookingItem>()

    }


    class BookingItem : Serializable {

        @SerializedName("volume")
        var volume = ""

        @SerializedName("nightly_volume")
        var nightlyVolume = ""

        @SerializedName("operator")
        var operator = ""

        @SerializedName("period")
        var period = ""

        @SerializedName("priceWithTaxRial")
        var priceWithTaxRial: String? = ""

        @SerializedName("title")
        var title: String = ""

        @SerializedName("type")
        var type: String = ""

        @SerializedName("planName")
        var planName: String = ""

        @SerializedName("id")
        val packageId = ""

        val priceWithTaxToman: Long?
            get() = try {
                // Rial is divided by 10 and the remainder is dropped, so "12345" gives 1234. A
                // null rial gives null, and a non-numeric value, including the empty default,
                // gives 0.
                priceWithTaxRial?.let { it.toLong() / 10 }
            } catch (e: NumberFormatException) {
                0L
            }
    }
}
