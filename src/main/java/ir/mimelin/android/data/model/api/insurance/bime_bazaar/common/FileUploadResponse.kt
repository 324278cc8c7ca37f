/*
 * Gson model of an upload reply that holds a success flag, optional info text and a nested
 * UploadData with two path strings.
 */
package ir.mimelin.android.data.model.api.insurance.bime_bazaar.common

import androidx.annotation.Keep
import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

@Keep
data class FileUploadResponse(
    @SerializedName("data") var data: UploadData? = null,
    @SerializedName("success") var success: Boolean = false,
    @SerializedName("info") var info: String? = null,
) : BaseModel() {

    /**
     * Both paths are nullable and default to null, as is the data field holding them.
     */
    data class UploadData(
        @SerializedName("filePathForRequestBody") var filePathForRequestBody: String? = null,
        @SerializedName("filePathToShow") var filePathToShow: String? = null,
    ) : BaseModel() {
        /**
         * Prints under the name Data instead of the generated UploadData label.
         */
        override fun toString(): String =
            "Data(filePathForRequestBody=$filePathForRequestBody, filePathToShow=$filePathToShow)"
    }
}
