/*
 * Holds one shop product as read from JSON: each constructor property maps through SerializedName
 * to the key shown, with nulls or empty lists when a key is absent. Nested types describe its
 * showcase slot, video, stock limits, creator and input fields. Prices are derived on each read
 * from price and discount. Fields declared in the class body keep the user's choices during
 * ordering.
 */
package ir.mimelin.android.data.model.api.shop

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import app.model.account.BaseModel
import app.shop.model.Category
import app.shop.model.Store
import com.google.gson.annotations.SerializedName

/**
 * Data-class equality, copy and toString cover only the constructor properties, never the body
 * fields below.
 */
@Keep
data class Product(
        @SerializedName("images") var images: List<String> = listOf(),
        @SerializedName("coupon") var coupon: String? = null,
        @SerializedName("finite") var finite: Finite? = null,
        @SerializedName("hasPostalDelivery") var hasPostalDelivery: Boolean? = null,
        @SerializedName("hasCourierDelivery") var hasCourierDelivery: Boolean? = null,
        @SerializedName("discount") var discount: Float? = null,
        @SerializedName("description") var description: String? = null,
        @SerializedName("store") var store: Store? = null,
        @SerializedName("subCategoryId") var subCategoryId: String? = null,
        @SerializedName("priority") var priority: Int? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("specifications") var specifications: List<Specification> = listOf(),
        @SerializedName("enabled") var enabled: Boolean? = null,
        @SerializedName("colors") var colors: List<Specification> = listOf(),
        @SerializedName("requiredFields") var requiredFields: List<RequiredField> = listOf(),
        @SerializedName("price") var price: Long? = null,
        @SerializedName("showcase") var showcase: Showcase? = null,
        @SerializedName("productId") var id: String? = null,
        @SerializedName("creatorIdentity") var creatorIdentity: CreatorIdentity? = null,
        @SerializedName("categoryId") var categoryId: String? = null,
        @SerializedName("relatedCategory") var relatedCategory: List<Category> = listOf(),
        @SerializedName("relatedStore") var relatedStore: List<Store> = listOf(),
        @SerializedName("icon") var icon: String? = null,
        @SerializedName("isLoading") var isLoading: Boolean = false,
        @SerializedName("userProfit") var userProfit: Float? = null,
        @SerializedName("parentProfit") var parentProfit: Float? = null,
        @SerializedName("postalDeliveryPrice") var postalDeliveryPrice: Float? = null,
        @SerializedName("courierDeliveryPrice") var courierDeliveryPrice: Float? = null,
        @SerializedName("video") var video: Video? = null

) : BaseModel() {

        // Computed from price on every read, ignoring the backing field: integer division by 10,
        // so 12345 gives 1234, and a null price gives 0.
        var basePrice: Long = 0L
                get() {
                        return price?.div(10) ?: 0
                }

        // Price after applying the discount percentage
        var discountedPrice: Long = 0L
                get() {
                        // Takes basePrice, scales it by the remaining percentage in Float, then
                        // truncates. For price 20000 and discount 15 this gives 2000 * 85 / 100 =
                        // 1700. For price 12345 and discount 12.5 it gives 1234 * 87.5 / 100 =
                        // 1079.75, stored as 1079. A null discount leaves basePrice unchanged.
                        return price?.let {
                                (((it / 10) * (100f - (discount ?: 0f))) / 100f).toLong()
                        } ?: 0L
                }

        var discountPercentage: Int = 0
                get() {
                        // Truncates rather than rounds, so a discount of 12.9 shows as 12, and a
                        // null discount shows as 0.
                        return (discount ?: 0f).toInt()
                }

        // Quantity the user picked, starting at 1. Like the next fields, it has no SerializedName.
        var userSelectedNumber = 1
        var userSelectedColors: MutableList<Specification>? = null
        var userAddedCoupon: String? = null

        // Body field separate from the hasCourierDelivery and courierDeliveryPrice values that
        // come from the server.
        var isCourier: Boolean = false

        data class Showcase(
                @SerializedName("priority") var priority: Int? = null,
                @SerializedName("isInShowcase") var isInShowcase: Boolean? = null
        ) : BaseModel()

        // Unlike the other nested types, link, contentType and thumbnail have no defaults, so code
        // that constructs a Video must supply them.
        data class Video(
                @SerializedName("link") var link: String,
                @SerializedName("size") var size: Int = 0,
                @SerializedName("contentType") var contentType: String,
                @SerializedName("thumbnail") var thumbnail: String
        ) : BaseModel()

        // The counters quotaNumber and remained are separate nullable values from the quota and
        // isFinite flags.
        data class Finite(
                @SerializedName("quotaNumber") var quotaNumber: Int? = null,
                @SerializedName("quota") var quota: Boolean? = null,
                @SerializedName("remained") var remained: Int? = null,
                @SerializedName("isFinite") var isFinite: Boolean? = null
        ) : BaseModel()

        // Describes one input the buyer fills in. The value typed or picked goes into result,
        // which is a mutable ArrayList, while default holds the preset values. minLength and
        // maxLength default to the range 0 to 256.
        data class RequiredField(
                @SerializedName("hasFocus") var hasFocus: Boolean = false,
                @SerializedName("viewType") var viewType: String? = null,
                @SerializedName("title") var title: String? = null,
                @SerializedName("hint") var hint: String? = null,
                @SerializedName("helper") var helper: String? = null,
                @SerializedName("singleSelection") var singleSelection: Boolean? = null,
                @SerializedName("default") var default: List<String> = listOf(),
                @SerializedName("result") var result: ArrayList<String> = arrayListOf(),
                @SerializedName("list") var listItems: List<ListItem> = listOf(),
                @DrawableRes @SerializedName("drawable") var drawableRes: Int? = null,
                @SerializedName("viewHeight") var viewHeight: Float? = null,
                @SerializedName("showTitle") var showTitle: Boolean = true,
                @SerializedName("minLength") var minLength: Int = 0,
                @SerializedName("maxLength") var maxLength: Int = 256
        ) : BaseModel()

        data class CreatorIdentity(
                @SerializedName("phone") var phone: String? = null,
                @SerializedName("id") var id: String? = null
        ) : BaseModel()

        // The field is named selected but maps to the JSON key "isSelected". It defaults to false
        // when the key is absent.
        data class ListItem(
                @SerializedName("text") var text: String? = null,
                @SerializedName("icon") var icon: String? = null,
                @SerializedName("isSelected") var selected: Boolean = false
        ) : BaseModel()
}
