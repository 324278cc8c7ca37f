/*
 * Wraps a success flag and a Data payload that carries the store list and the sub-category list
 * together.
 */
package app.shop.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class StoreAndSubCategoryListResponse(
    @SerializedName("data")
    var data: Data? = null,
    @SerializedName("success")
    var isSuccess: Boolean? = null
) : BaseModel() {

    /**
     * Both lists start empty when built without arguments.
     */
    data class Data(

        @SerializedName("stores")
        var stores: List<Store> = emptyList(),
        @SerializedName("subCategories")
        var subCategories: List<SubCategory> = emptyList()

    ) : BaseModel()

}
