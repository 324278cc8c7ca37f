/*
 * Maps a list of delivery time slots from JSON. Each slot has raw start and end values plus
 * breakdowns into year, month, week day, day, hour and minute. Every field is nullable, so a
 * caller must handle any missing part.
 */
package app.booking

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class DeliveryTimesResponse(
    @SerializedName("data")
    val data: ArrayList<DeliveryTimesData>? = null,
    @SerializedName("success")
    private val isSuccess: Boolean? = null
) : BaseModel() {
    /**
     * One slot: start and end hold the raw values, while startFa and endFa hold the split parts,
     * and any of the four may be null.
     */
    data class DeliveryTimesData(
        @SerializedName("endFa")
        val endFa: EndFa? = null,
        @SerializedName("startFa")
        val startFa: StartFa? = null,
        @SerializedName("start")
        val start: String? = null,
        @SerializedName("end")
        val end: String? = null
    ) : BaseModel()

    /**
     * Only hour and minute are public here, whereas StartFa exposes all six fields.
     */
    data class EndFa(
        @SerializedName("month")
        private val month: String? = null,
        @SerializedName("hour")
        val hour: Int? = null,
        @SerializedName("year")
        private val year: Int? = null,
        @SerializedName("weekDay")
        private val weekDay: String? = null,
        @SerializedName("day")
        private val day: Int? = null,
        @SerializedName("minute")
        val minute: Int? = null
    ) : BaseModel()

    data class StartFa(
        @SerializedName("month")
        val month: String? = null,
        @SerializedName("hour")
        val hour: Int? = null,
        @SerializedName("year")
        val year: Int? = null,
        @SerializedName("weekDay")
        val weekDay: String? = null,
        @SerializedName("day")
        val day: Int? = null,
        @SerializedName("minute")
        val minute: Int? = null
    ) : BaseModel()
}
