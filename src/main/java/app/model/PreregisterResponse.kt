/*
 * Models the server's answer to a preregister request. It carries a success flag, an info text and
 * a data block that splits the submitted numbers into successful and unsuccessful items.
 * Successful items carry a referral id. Unsuccessful items carry `reason` and `reasonFa` texts.
 * All four classes define value equality over every constructor property, with a matching 31-based
 * hash. Nested lists therefore compare element by element in order.
 */
package app.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PreregisterResponse(
    @SerializedName("data")
    val data: PreregisterResponseData? = null,
    @SerializedName("success")
    val success: Boolean? = null,
    @SerializedName("info")
    val info: String? = null
) : BaseModel() {
    /**
     * All three properties must match; nested data compares through
     * `PreregisterResponseData.equals`.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreregisterResponse) return false

        if (data != other.data) return false
        if (success != other.success) return false
        if (info != other.info) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data?.hashCode() ?: 0
        result = 31 * result + (success?.hashCode() ?: 0)
        result = 31 * result + (info?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserPreregisterResponse(data=$data, success=$success, info=$info)"
    }


    class PreregisterResponseData(
        @SerializedName("successful")
        val successful: ArrayList<SuccessfulItem> = ArrayList(),
        @SerializedName("unSuccessful")
        val unSuccessful: ArrayList<UnSuccessfulItem> = ArrayList()
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PreregisterResponseData) return false

            if (successful != other.successful) return false
            if (unSuccessful != other.unSuccessful) return false

            return true
        }

        override fun hashCode(): Int {
            // Both lists are non-null types, so their hashes are used directly with no null
            // fallback.
            var result = successful.hashCode()
            result = 31 * result + unSuccessful.hashCode()
            return result
        }

        /**
         * Labelled "Data", not the class name, in log output.
         */
        override fun toString(): String {
            return "Data(successful=$successful, unSuccessful=$unSuccessful)"
        }

    }


    /**
     * `phoneNumber` is non-null with a "" default, while `success` and `referralId` may be absent.
     */
    class SuccessfulItem(
        @SerializedName("phoneNumber")
        val phoneNumber: String = "",
        @SerializedName("success")
        val success: Boolean? = null,
        @SerializedName("referralId")
        val referralId: String? = null
    ) : Serializable {


        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SuccessfulItem) return false

            if (phoneNumber != other.phoneNumber) return false
            if (success != other.success) return false
            if (referralId != other.referralId) return false

            return true
        }

        /**
         * With every default in place: "".hashCode() is 0, and the two nulls add 0, giving 0.
         */
        override fun hashCode(): Int {
            var result = phoneNumber.hashCode()
            result = 31 * result + (success?.hashCode() ?: 0)
            result = 31 * result + (referralId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SuccessfulItem(phoneNumber=$phoneNumber, success=$success, referralId=$referralId)"
        }

    }


    /**
     * Describes one number that could not be preregistered, with the reason given in `reason` and
     * `reasonFa`.
     */
    class UnSuccessfulItem(
        @SerializedName("reason")
        val reason: String? = null,
        @SerializedName("reasonFa")
        val reasonFa: String? = null,
        @SerializedName("phoneNumber")
        val phoneNumber: String = "",
        @SerializedName("success")
        val success: Boolean? = null
    ) : Serializable {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UnSuccessfulItem) return false

            if (reason != other.reason) return false
            if (reasonFa != other.reasonFa) return false
            if (phoneNumber != other.phoneNumber) return false
            if (success != other.success) return false

            return true
        }

        /**
         * Combines in declaration order: reason, reasonFa, phoneNumber, success. Reordering the
         * lines changes every hash but not equality.
         */
        override fun hashCode(): Int {
            var result = reason?.hashCode() ?: 0
            result = 31 * result + (reasonFa?.hashCode() ?: 0)
            result = 31 * result + phoneNumber.hashCode()
            result = 31 * result + (success?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "UnSuccessfulItem(reason=$reason, reasonFa=$reasonFa, phoneNumber=$phoneNumber, success=$success)"
        }

    }

}
