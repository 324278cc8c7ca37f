package app.insurance.dana

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The download link of a Mehre Dana insurance policy PDF.
 */
class MehreDanaPdfResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("data") val data: Data? = null
) : BaseModel() {
    class Data(@SerializedName("link") val link: String? = null) : Serializable
}
