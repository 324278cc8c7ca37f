/*
 * Gson model of the identity-verification reply, with the submitted details and the review status
 * nested under data. Every constructor parameter has a default, so a key absent from the JSON
 * keeps its default instead of failing the parse.
 */
package ir.mimelin.android.data.model.api.user

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The user's identity-verification record: what was sent (details) and where review stands
 * (details.state). It also travels between the verification screens as a navigation argument.
 */
data class IdentityVerificationResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("data") val data: Data? = null,
    @SerializedName("info") val info: String = ""
) : BaseModel() {

    data class Data(
        @SerializedName("details") val details: Details? = null,
        @SerializedName("status") val status: Status? = null
    ) : Serializable

    data class Status(
        @SerializedName("success") private val success: Boolean = false,
        @SerializedName("pending") val isPending: Boolean = false
    ) : Serializable {
        /**
         * success is private, so reads go through this method. Both it and isPending are false
         * when the status has no such key.
         */
        fun isSuccess() = success
    }

    /**
     * state arrives as raw text and may be null. Map it with VerificationState.fromString only
     * after a null check, since that method takes a non-null String.
     */
    data class Details(
        @SerializedName("account") val account: BankAccount? = null,
        @SerializedName("picture") val picture: String = "",
        @SerializedName("nationalCode") val nationalCode: String = "",
        @SerializedName("phone") val phone: String = "",
        @SerializedName("firstName") val firstName: String = "",
        @SerializedName("lastName") val lastName: String = "",
        @SerializedName("state") val state: String? = null,
        @SerializedName("message") val message: String? = null,
        @SerializedName("pictureUri") val pictureUri: String? = null,
        @SerializedName("birthDate") val birthDate: String = ""
    ) : Serializable

    data class BankAccount(@SerializedName("iban") val iban: String = "") : Serializable

    /** Review states as the server names them, compared in lower case. */
    enum class VerificationState(val value: String) {
        Unverified("unverified"), Verifying("verifying"), Verified("verified"), Rejected("rejected"),
        /**
         * This value has no separator, so "missingDocuments" matches but "missing_documents" does
         * not.
         */
        MissingDocuments("missingdocuments");

        companion object {
            /**
             * Scans the constants in order. "VERIFIED" gives Verified, while unknown or empty text
             * gives null, so callers need a fallback.
             */
            fun fromString(value: String): VerificationState? = values().firstOrNull { it.value.equals(value, ignoreCase = true) }
        }
    }
}
