/*
 * Gson-mapped reply carrying a success flag and a single element, which default to false and null
 * when their keys are absent.
 */
package app.elements

import com.google.gson.annotations.SerializedName
import app.model.account.BaseModel

data class ElementResponse(
    @SerializedName("success") val isSuccess: Boolean = false,
    @SerializedName("data") val data: ElementsResponse.Element? = null
) : BaseModel()
