package bill.model

import app.model.account.BaseModel
import bill.BillTicketsInfo
import com.google.gson.annotations.SerializedName

/**
 * The traffic tickets found for a barcode.
 */
class TicketsResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("data") val data: BillTicketsInfo? = null
) : BaseModel()
