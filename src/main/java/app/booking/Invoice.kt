/*
 * Holds invoice amounts and a timestamp parsed by Gson, and turns them into display values. Each
 * amount getter converts its stored number with toPriceSpannable, and the date getter parses the
 * raw string again into a Persian calendar date. A missing field gives null from its getter rather
 * than zero.
 */
package app.booking

import android.text.SpannableStringBuilder
import app.date.PersianDateFormatter
import app.model.account.BaseModel
import app.util.toPriceSpannable
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import saman.zamani.persiandate.PersianDate

data class Invoice(
    @SerializedName("date")
    private val date: String? = null,
    @SerializedName("preTaxPrice")
    private val preTaxPrice: Int? = null,
    @SerializedName("totalPrice")
    private val totalPrice: Int? = null,
    @SerializedName("price")
    private val price: Int? = null,
    @SerializedName("discount")
    private val discount: Int? = null,
    @SerializedName("taxCost")
    private val taxCost: Int? = null,
    @SerializedName("paidAmount")
    private val paidAmount: Int? = null,
    @SerializedName("payableAmount")
    private val payableAmount: Int? = null,
    @SerializedName("deliveryCost")
    private val deliveryCost: Int? = null
) : BaseModel() {

    fun getPrice(): SpannableStringBuilder? = price?.toString()?.toPriceSpannable()

    fun getTaxCost(): SpannableStringBuilder? = taxCost?.toString()?.toPriceSpannable()

    fun getTotalPrice(): SpannableStringBuilder? = totalPrice?.toString()?.toPriceSpannable()

    fun getFormattedDate(): String? = this.date?.let { dateStr ->
        try {
            // No time zone is set on the format, so the string is read in the device's default
            // time zone.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            // The fractional seconds are cut off before parsing
            val parsedDate = inputFormat.parse(dateStr.substring(0, dateStr.indexOf('.')))
            // PersianDate is built from the epoch milliseconds of the parsed instant.
            parsedDate?.let { PersianDateFormatter.formatDate(PersianDate(it.time), "") }
        } catch (e: Exception) {
            null
        }
    }

    fun getPayableAmount(): SpannableStringBuilder? = payableAmount?.toString()?.toPriceSpannable()

    fun getDiscount(): SpannableStringBuilder? = discount?.toString()?.toPriceSpannable()


    fun getDeliveryCost(): SpannableStringBuilder? = deliveryCost?.toString()?.toPriceSpannable()

    /**
     * Includes all nine fields in one string, the private ones too.
     */
    override fun toString(): String =
        "Invoice(date=" + date + "" + preTaxPrice + ", totalPrice=" + totalPrice + ", price=" + price +
            ", discount=" + discount + "" + taxCost + ", paidAmount=" + paidAmount +
            ", payableAmount=" + payableAmount + ", deliveryCost=" + deliveryCost + ")"
}
