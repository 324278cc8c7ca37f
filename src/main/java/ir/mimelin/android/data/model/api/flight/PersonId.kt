/*
 * Serializable wrapper mapping the JSON "personId" array to a list, empty by default.
 */
package ir.mimelin.android.data.model.api.flight

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class PersonId(
    @SerializedName("personId") var personId: ArrayList<String>? = ArrayList<String>()
) : Serializable
