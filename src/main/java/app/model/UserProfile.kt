/*
 * Gson model of a user's profile: contact details, credit totals, saved numbers, bills and IBANs,
 * referral data, message and invitee counts, verification status and location. Nested types hold
 * the grouped sub-objects, and the nested credit type derives a tenth of the current credit.
 */
package app.model

import bill.model.SavedBill
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.helper.VerificationStatus
import java.io.Serializable

/**
 * Every parameter has a default, so JSON keys that are absent keep these values. The list fields
 * are nullable, so an explicit JSON null leaves them null rather than empty.
 */
open class UserProfile(
    @SerializedName("name") var name: String? = null,
    @SerializedName("phone") val phone: String = "",
    @SerializedName("passwordIsSet") var passwordIsSet: Boolean = false,
    @SerializedName("credit") val credit: UserCredit = UserCredit(),
    @SerializedName("email") val email: Email? = null,
    @SerializedName("referrer") val referrer: String = "",
    @SerializedName("mainReferralLink") val mainReferralLink: String = "",
    @SerializedName("roleName") val roleName: String? = null,
    @SerializedName("favoriteNumbers") var favoriteNumbers: ArrayList<UserPhoneNumber>? = arrayListOf(),
    @SerializedName("favoriteBillIds") val favoriteBillIds: ArrayList<SavedBill>? = arrayListOf(),
    @SerializedName("ibans") val ibans: ArrayList<IbanInfo>? = arrayListOf(),
    @SerializedName("ids") val ids: ArrayList<String>? = arrayListOf(),
    @SerializedName("invitees") val inviteesCount: Invite = Invite(),
    @SerializedName("messages") val messagesCount: Message = Message(),
    @SerializedName("verificationStatus") val verificationStatus: String = VerificationStatus.UNVERIFIED.value,
    @SerializedName("location") val location: Location? = null,
    @SerializedName("profitAndCreditSeparation") val profitAndCreditSeparation: Boolean = false,
    @SerializedName("isShopAvailable") val isShopAvailable: Boolean = false,
    @SerializedName("walletAddress") val walletAddress: String? = null
) {
    /**
     * Each place name comes in a plain and a Fa-suffixed form, and every one may be null.
     */
    data class Location(
        @SerializedName("city") val city: String? = null,
        @SerializedName("province") val province: String? = null,
        @SerializedName("cityFa") val cityFa: String? = null,
        @SerializedName("provinceFa") val provinceFa: String? = null,
    ) : Serializable
    /**
     * Unread and total message counts, both zero when absent.
     */
    data class Message(
        @SerializedName("unread") val unread: Int = 0,
        @SerializedName("all") val all: Int = 0
    ) : Serializable

    data class Email(
        @SerializedName("email") val email: String = "",
        @SerializedName("pendingEmail") val pendingEmail: String = ""
    ) : Serializable

    data class Invite(
        @SerializedName("direct") val direct: Int = 0,
        @SerializedName("all") val all: Int = 0
    )


    /**
     * Unlike the top-level UserCredit, current and allTime here may be null, and profit fields are
     * added.
     */
    data class UserCredit(
        @SerializedName("current") val current: Int? = 0,
        @SerializedName("allTime") val allTime: Int? = 0,
        @SerializedName("profitedCredit") val profitedCredit: Int = 0,
        @SerializedName("allTimeProfit") val allTimeProfit: Int = 0,
        @SerializedName("blockedCredit") val blockedCredit: Int = 0,
    ) {
        /**
         * A null or zero current gives 0. Otherwise integer division truncates toward zero, so 57
         * gives 5 and -57 gives -5.
         */
        val currentTenth: Int
            get() = (current?.takeIf { it != 0 }?.div(10)) ?: 0
    }
}
