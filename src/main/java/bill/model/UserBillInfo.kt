/*
 * Groups per-type bill details; each part is nullable and stays null unless the JSON supplies it,
 * and SavedBill reads only the part that matches its type.
 */
package bill.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserBillInfo(
    @field:SerializedName("water") val water: Water? = null,
    @field:SerializedName("electricity") val electricity: Electricity? = null,
    @field:SerializedName("gas") val gas: Gas? = null,
    @field:SerializedName("mobile") val mobile: Mobile? = null,
    @field:SerializedName("landline") val landline: Landline? = null,
    @field:SerializedName("ticket") val ticket: TrafficFines? = null,
    @field:SerializedName("drivingLicense") val drivingLicense: DrivingLicense? = null,
    @field:SerializedName("vehicle") val vehicle: Vehicle? = null
) : Serializable {

    /**
     * Hand-written, so new fields must be added here too; it labels mobile as phone and
     * drivingLicense as drivingLicence.
     */
    override fun toString() = "UserBillInfo(water=$water, electricity=$electricity, gas=$gas, phone=$mobile, landline=$landline, ticket=$ticket, drivingLicence=$drivingLicense, vehicle=$vehicle)"
}
