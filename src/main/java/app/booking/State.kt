/*
 * A Gson model holding a single optional name.
 */
package app.booking

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class State(
    @SerializedName("name")
    private val name: String? = null
) : BaseModel()
