package app.model.search

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One passenger of a refund inquiry: the ticket amount and the amount that comes back
 * (esterdadAmount), both in rial.
 */
data class PassengerItem(
    @SerializedName("amount")
    val amount: Int = 0,
    @SerializedName("esterdadAmount")
    val esterdadAmount: Int = 0,
    @SerializedName("personDetails")
    val personDetails: PersonDetails? = null
) : Serializable {

    data class PersonDetails(
        @SerializedName("identifier")
        val identifier: String? = null,
        @SerializedName("firstName")
        val firstName: String? = null,
        @SerializedName("lastName")
        val lastName: String? = null,
        @SerializedName("status")
        val status: String? = null,
        @SerializedName("isHidden")
        val isHidden: Boolean? = null
    ) : Serializable
}
