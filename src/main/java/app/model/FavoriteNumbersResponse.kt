/*
 * Gson-mapped favorite-numbers reply: a success flag plus an optional data block holding the saved
 * phone numbers.
 */
package app.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FavoriteNumbersResponse : BaseModel() {
    @SerializedName("success") val success = false
    @SerializedName("data") val data: FavoriteNumbersData? = null



    /**
     * The class has a no-arg constructor, so a missing favoriteNumbers key leaves the list empty.
     */
    class FavoriteNumbersData : Serializable {
        @SerializedName("favoriteNumbers") var favoriteNumbers: ArrayList<UserPhoneNumber> = arrayListOf()
    }
}
