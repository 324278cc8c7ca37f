/*
 * Models a car type parsed from JSON that holds brands, and each brand holds models, so one object
 * is a three-level tree of selectable entries. Each level extends BaseItem and supplies itemId
 * from its numeric id and title from its name. Only brands fill logoUrl, from their icon. Equality
 * and hashing are structural: a car type compares its brands list and each brand compares its
 * models list, so two trees are equal only if every level matches in order.
 */
package insurance

import app.bottomsheet.BaseItem
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, and
 * fields whose keys are missing from the JSON keep these defaults.
 */
class CarType(
    @SerializedName("carType") private var carType: String = "",
    @SerializedName("carTypeId") private var carTypeId: Int = 0,
    @SerializedName("brandTitle") private var brandTitle: String = "",
    @SerializedName("modelTitle") private var modelTitle: String = "",
    @SerializedName("brands") private var brands: ArrayList<CarBrand>? = ArrayList()
) : BaseItem() {

    /**
     * Middle level of the tree. Its models list is compared element by element in equals, so a
     * brand with the same id but a reordered model list is not equal.
     */
    class CarBrand(
        @SerializedName("id") private var brandId: Int = 0,
        @SerializedName("name") private var name: String = "",
        @SerializedName("latinName") private var latinName: String = "",
        @SerializedName("iconUrl") private var icon: String = "",
        @SerializedName("models") private var models: ArrayList<CarModel> = ArrayList()
    ) : BaseItem() {
        override val itemId: String get() {
            return brandId.toString()
        }

        /**
         * Only level of the tree that exposes a logo; car types and models return an empty string.
         */
        override val logoUrl: String get() {
            return icon
        }

        override val title: String get() {
            return name
        }

        override fun toString(): String {
            return "CarBrand(id=$brandId, name=$name, latinName=$latinName, icon=$icon, models=$models)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CarBrand) return false

            if (brandId != other.brandId) return false
            if (name != other.name) return false
            if (latinName != other.latinName) return false
            if (icon != other.icon) return false
            // ArrayList equality calls CarModel.equals on each pair in order, and lists of
            // different sizes are never equal.
            if (models != other.models) return false

            return true
        }

        override fun hashCode(): Int {
            // The hash mixes the same five fields that equals checks, so equal brands always hash
            // alike; 31 * result can wrap around silently in Int arithmetic.
            var result = brandId
            result = 31 * result + name.hashCode()
            result = 31 * result + latinName.hashCode()
            result = 31 * result + icon.hashCode()
            result = 31 * result + models.hashCode()
            return result
        }

    }

    /**
     * Leaf level of the tree; equality uses only its id and name.
     */
    class CarModel(
        @SerializedName("id") private var modelId: Int = 0,
        @SerializedName("name") private var name: String = ""
    ) : BaseItem() {
        override val itemId: String get() {
            return modelId.toString()
        }

        override val title: String get() {
            return name
        }

        override fun toString(): String {
            return "CarModel(id=$modelId, name=$name)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CarModel) return false

            if (modelId != other.modelId) return false
            if (name != other.name) return false

            return true
        }

        override val logoUrl: String get() {
            return ""
        }

        override fun hashCode(): Int {
            var result = modelId
            // Example: modelId 5 and name "A" (hash 65) give 31 * 5 + 65 = 220.
            result = 31 * result + name.hashCode()
            return result
        }

    }

    /**
     * The selection key is the numeric car type id as text, so 12 becomes "12".
     */
    override val itemId: String get() {
        return carTypeId.toString()
    }

    override val title: String get() {
        return carType
    }

    override fun toString(): String {
        return "CarTypes(carType=$carType, carTypeId=$carTypeId, brandTitle=$brandTitle, modelTitle=$modelTitle, brands=$brands)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarType) return false

        if (carType != other.carType) return false
        if (carTypeId != other.carTypeId) return false
        if (brandTitle != other.brandTitle) return false
        if (modelTitle != other.modelTitle) return false
        // brands is nullable: two nulls compare equal, while null against an empty list does not.
        if (brands != other.brands) return false

        return true
    }

    override val logoUrl: String get() {
        return ""
    }

    override fun hashCode(): Int {
        var result = carType.hashCode()
        result = 31 * result + carTypeId
        result = 31 * result + brandTitle.hashCode()
        result = 31 * result + modelTitle.hashCode()
        // A null brands list adds 0, which matches how equals treats the null case.
        result = 31 * result + (brands?.hashCode() ?: 0)
        return result
    }
}
