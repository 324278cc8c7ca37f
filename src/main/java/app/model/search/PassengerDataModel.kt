package app.model.search

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A passenger saved from an earlier booking, offered for reuse in the passenger picker.
 */
data class PassengerDataModel(
    @SerializedName("persianName") val persianName: String = "",
    @SerializedName("englishName") val englishName: String = "",
    @SerializedName("firstName") val firstName: String = "",
    @SerializedName("lastName") val lastName: String = "",
    @SerializedName("passengerType") val passengerType: String = "",
    @SerializedName("gender") val gender: String = "",
    @SerializedName("dateOfBirth") val dateOfBirth: String = "",
    @SerializedName("nationalId") val nationalId: String = "",
    @SerializedName("passportNumber") val passportNumber: String = "",
    @SerializedName("passportExpirationDate") val passportExpirationDate: String = "",
    @SerializedName("nationality") val nationality: String = ""
) : Serializable {
    val type: String get() = passengerType

    /** The Persian name, or the English one when there is none. */
    val name: String get() = persianName.ifEmpty { englishName }

    /** The national id, else the passport number; null when there is neither. */
    val subtitle: String? get() = nationalId.ifEmpty { passportNumber }.ifEmpty { null }
}
