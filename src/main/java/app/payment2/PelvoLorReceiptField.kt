package app.payment2

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

/** A single `{title, value}` receipt row. */
data class PelvoLorReceiptField(
    @SerializedName("title") var title: String? = null,
    @SerializedName("value") var value: String? = null,
) : BaseModel()
