/*
 * Models the response listing a user's preregistered friends: quota counters plus one entry per
 * friend. Equality, hashing and `toString` are written by hand for all three classes and cover
 * every constructor property. Nested objects compare by value, so two responses are equal only
 * when their whole trees match. Lists compare element by element in order. The `toString` labels
 * ("UserPreregisterFriends", "Data") differ from the class names, which matters when searching
 * logs.
 */
package app.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

class PreregisterFriends(
    @SerializedName("data")
    val data: FriendsData? = null,
    @SerializedName("success")
    val success: Boolean? = null
) : BaseModel() {
    /**
     * Only `data` and `success` are compared; nothing inherited from BaseModel takes part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreregisterFriends) return false

        if (data != other.data) return false
        if (success != other.success) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the 31-multiplier scheme, with null counting as 0. For `data` = null and `success`
        // = true: 31*0 + 1231 = 1231.
        var result = data?.hashCode() ?: 0
        result = 31 * result + (success?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserPreregisterFriends(data=$data, success=$success)"
    }


    /**
     * Every parameter has a default, so Kotlin also emits a no-argument constructor. Gson can then
     * leave these defaults in place for keys the JSON lacks.
     */
    class FriendsData(
        @SerializedName("remainedQuota")
        val remainedQuota: Int? = null,
        @SerializedName("quota")
        val quota: Int? = null,
        @SerializedName("items")
        val items: Int? = null,
        @SerializedName("registered")
        val registered: Int? = null,
        @SerializedName("friends")
        val friends: ArrayList<FriendsItem> = ArrayList(),
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FriendsData) return false

            if (remainedQuota != other.remainedQuota) return false
            if (quota != other.quota) return false
            if (items != other.items) return false
            if (registered != other.registered) return false
            // Uses `ArrayList.equals`, which compares items pairwise with `FriendsItem.equals`;
            // the same items in another order are unequal.
            if (friends != other.friends) return false

            return true
        }

        override fun hashCode(): Int {
            var result = remainedQuota?.hashCode() ?: 0
            result = 31 * result + (quota?.hashCode() ?: 0)
            result = 31 * result + (items?.hashCode() ?: 0)
            result = 31 * result + (registered?.hashCode() ?: 0)
            result = 31 * result + friends.hashCode()
            return result
        }

        override fun toString(): String {
            return "Data(remainedQuota=$remainedQuota, quota=$quota, items=$items, registered=$registered, friends=$friends)"
        }


    }


    /**
     * Defaults are "" and false rather than null. The types stay nullable because an explicit JSON
     * null can still land in the field.
     */
    class FriendsItem(
        @SerializedName("phoneNumber")
        val phoneNumber: String? = "",
        @SerializedName("referralId")
        val referralId: String? = "",
        @SerializedName("registered")
        val registered: Boolean? = false
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FriendsItem) return false

            if (phoneNumber != other.phoneNumber) return false
            if (referralId != other.referralId) return false
            if (registered != other.registered) return false

            return true
        }

        override fun hashCode(): Int {
            // A null field counts as 0, so an item with all nulls hashes to 0.
            var result = phoneNumber?.hashCode() ?: 0
            result = 31 * result + (referralId?.hashCode() ?: 0)
            result = 31 * result + (registered?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "FriendsItem(phoneNumber=$phoneNumber, referralId=$referralId, registered=$registered)"
        }


    }

}
