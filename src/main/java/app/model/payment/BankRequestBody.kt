/*
 * Request body identifying the device by imei; os, version and environment default to fixed
 * values, and bank is optional.
 */
package app.model.payment

import app.model.account.BaseModel

import com.google.gson.annotations.SerializedName

class BankRequestBody(
    @SerializedName("imei")
    private val imei: String,
    @SerializedName("os")
    private val os: String = "ANDROID",
    @SerializedName("ver")
    private val ver: String = "4.1.2",
    @SerializedName("env")
    private val env: String = "release",
    @SerializedName("bank")
    private val bank: String? = null
) : BaseModel()
