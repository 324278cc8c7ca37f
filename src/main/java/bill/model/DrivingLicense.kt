package bill.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The saved driving licence; a missing key leaves licenceNumber empty.
 */
data class DrivingLicense(
    @field:SerializedName("licenceNumber") val licenceNumber: String = ""
) : Serializable
