/*
 * Describes one saved bill as parsed by Gson, and derives display values by comparing its billType
 * string against BillType values. The type string picks which nested UserBillInfo part supplies
 * the identifier, so identifierLabel and infoId follow the same branch mapping and must be changed
 * together. SavedBillEvent carries a saved bill to whoever observes it.
 */
package bill.model

import com.google.gson.annotations.SerializedName
import ir.mimelin.android.helper.BillType
import java.io.Serializable

data class SavedBill(

    @field:SerializedName("billType") val billType: String = "",
    @field:SerializedName("identifier") val identifier: String = "",
    @field:SerializedName("billTitle") val billTitle: String = "",
    @field:SerializedName("billTypePersian") val billTypePersian: String = "",
    @field:SerializedName("info") val info: UserBillInfo? = null

) : Serializable {

    // Drawable resource id derived from the bill type; assignments are ignored.
    var iconResId: Int
        get() = when (billType) {
            // Types without a listed icon, including vehicle and municipality, fall through to 0,
            // which callers get instead of a drawable id.
            BillType.WATER.value -> R.drawable.ic_water
            BillType.ELECTRICITY.value -> R.drawable.ic_electricity
            BillType.GAS.value -> R.drawable.ic_bill_gas
            BillType.MOBILE.value -> R.drawable.ic_mobile_24
            BillType.LANDLINE.value -> R.drawable.ic_operator_mokhaberat_24
            BillType.TICKET.value -> R.drawable.ic_traffic_light_24
            else -> 0
        }
        set(iconIndex) {}

    companion object

    val persianTypeName: String
        get() {
            // Only vehicle and driving-licence types get their own name; every other type,
            // including water or gas, returns the UNKNOWN name.
            return if (billType == BillType.VEHICLE.value) {
                BillType.VEHICLE.faName
            } else if (billType == BillType.DRIVINGLICENCE.value) {
                BillType.DRIVINGLICENCE.faName
            } else {
                BillType.UNKNOWN.faName
            }
        }

    val identifierLabel: String
        get() {
            // A missing info or sub-object shows "-", but an empty id string passes through
            // unchanged, giving just the prefix. Example: a WATER bill whose info is null yields
            // the prefix followed by "-".
            return if (billType == BillType.WATER.value) {
                "شناسه: " + (info?.water?.billId ?: "-")
            } else if (billType == BillType.ELECTRICITY.value) {
                "شناسه: " + (info?.electricity?.billId ?: "-")
            } else if (billType == BillType.GAS.value) {
                "شناسه: " + (info?.gas?.billId ?: "-")
            } else if (billType == BillType.MOBILE.value) {
                "شماره: " + (info?.mobile?.number ?: "-")
            } else if (billType == BillType.LANDLINE.value) {
                "شماره: " + (info?.landline?.number ?: "-")
            } else if (billType == BillType.TICKET.value) {
                "شناسه: " + (info?.ticket?.carCardNumber ?: "-")
            } else if (billType == BillType.MUNICIPALITY.value) {
                ""
            } else {
                ""
            }
        }

    val infoId: String
        get() {
            // Mirrors identifierLabel without the prefix, returning an empty string when the
            // matching info part is missing or the type has no identifier.
            return if (billType == BillType.WATER.value) {
                info?.water?.billId ?: ""
            } else if (billType == BillType.ELECTRICITY.value) {
                info?.electricity?.billId ?: ""
            } else if (billType == BillType.GAS.value) {
                info?.gas?.billId ?: ""
            } else if (billType == BillType.MOBILE.value) {
                info?.mobile?.number ?: ""
            } else if (billType == BillType.LANDLINE.value) {
                info?.landline?.number ?: ""
            } else if (billType == BillType.TICKET.value) {
                info?.ticket?.carCardNumber ?: ""
            } else if (billType == BillType.MUNICIPALITY.value) {
                ""
            } else {
                ""
            }
        }

    /**
     * Sealed, so a when over events can be exhaustive; Idle is a single shared object, while Saved
     * wraps a bill.
     */
    sealed class SavedBillEvent {
        object Idle : SavedBillEvent()
        class Saved(val savedBill: SavedBill) : SavedBillEvent()
    }
}
