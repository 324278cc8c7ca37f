/*
 * Wraps the car list from JSON; data defaults to an empty list and success to false.
 */
package app.booking

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class CarsResponse(
    @SerializedName("success")
    private val isSuccess:Boolean = false,
    @SerializedName("data")
    val data: ArrayList<Car> = ArrayList()
) : BaseModel()
