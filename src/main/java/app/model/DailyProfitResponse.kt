/*
 * A Gson-mapped reply carrying a success flag and a nullable list of daily profit rows.
 */
package app.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DailyProfitResponse(

    @SerializedName("success")
    val success: Boolean = false,

    @SerializedName("data")
    val data: List<DailyProfit>? = null

) : BaseModel() {

    /**
     * One row per day. The defaults mean a missing overallRial or count reads as 0, and a missing
     * day or time reads as null.
     */
    data class DailyProfit(

        @SerializedName("overallRial")
        val overallRial: Int = 0,

        @SerializedName("count")
        val count: Int = 0,

        @SerializedName("day")
        val day: Int? = null,

        @SerializedName("time")
        val time: String? = null

    ) : Serializable
}
