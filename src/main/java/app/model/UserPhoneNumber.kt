/*
 * Describes one of the user's phone numbers, with `class` defaulting to "mobile". `isDeletable`
 * and `attempts` are `@Transient`, so Java serialization and Gson both skip them. The hand-written
 * equals and hashCode cover the five constructor properties but not `attempts`.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserPhoneNumber(
    @SerializedName("phoneNumber") var phoneNumber: String = "",
    @SerializedName("class") var clasz: String = "mobile",
    @SerializedName("provider") var provider: String? = "",
    @SerializedName("nickname") var nickname: String = "",
    @Transient var isDeletable: Boolean = true,
) : Serializable {

    companion object

    /**
     * Starts at 10 and sits outside the constructor, so `copy()` resets it to 10, and equality
     * ignores it.
     */
    @Transient
    var attempts: Int = 10

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserPhoneNumber) return false

        if (phoneNumber != other.phoneNumber) return false
        if (clasz != other.clasz) return false
        if (provider != other.provider) return false
        if (nickname != other.nickname) return false
        if (isDeletable != other.isDeletable) return false

        return true
    }

    override fun hashCode(): Int {
        var result = phoneNumber.hashCode()
        result = 31 * result + clasz.hashCode()
        result = 31 * result + (provider?.hashCode() ?: 0)
        result = 31 * result + nickname.hashCode()
        // Uses 1 or 0 for the flag rather than `Boolean.hashCode()`; this stays consistent with
        // equals.
        result = 31 * result + (if (isDeletable) 1 else 0)
        return result
    }

}
