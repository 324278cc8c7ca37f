/*
 * Carries identity verification details and turns them into a multipart form for upload. The Gson
 * names match the property names. getRequestBody writes each required field as a form part, then
 * adds the description and the image only when they are present.
 */
package ir.mimelin.android.data.model.api.user

import android.net.Uri
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.File
import java.io.Serializable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

@Keep
data class IdentityVerificationRequest(
    @SerializedName("firstName")
    var firstName: String,
    @SerializedName("lastName")
    var lastName: String,
    @SerializedName("nationalId")
    var nationalId: String,
    @SerializedName("phone")
    var phone: String,

    @SerializedName("iban")
    var iban: String,
    @SerializedName("userDescription")
    var userDescription: String = "",
    @SerializedName("file")
    var pictureUri: String? = null
) : Serializable {
    /**
     * Resolved once at construction from the URI's path, so later changes to pictureUri do not
     * change which file is attached.
     */
    private var imageFile: File? = pictureUri?.let { Uri.parse(it) }?.path?.let { File(it) }

    fun getRequestBody(): MultipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("firstName", firstName)
        .addFormDataPart("lastName", lastName)
        .addFormDataPart("nationalId", nationalId)
        .addFormDataPart("phone", phone)
        .addFormDataPart("iban", iban)
        .apply {
            if (!userDescription.isBlank()) addFormDataPart("userDescription", userDescription)
            // The file part is always named image.png with type image/png, whatever the picture's
            // real format.
            if (imageFile != null)
                addFormDataPart(
                    "file", "image.png",
                    imageFile!!.asRequestBody("image/png".toMediaTypeOrNull())
                )
        }
        .build()
}
