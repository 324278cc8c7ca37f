/*
 * Gson-serialized body carrying phone, one-time code and new password, marked Keep so code
 * shrinking leaves the class and its fields intact.
 */
package ir.mimelin.android.ui.auth.password.set

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.model.account.BaseModel

@Keep
data class SetPasswordRequest(@SerializedName("phone") var phone: String,
                              @SerializedName("otp") var otp: String,
                              @SerializedName("password") var password: String) : BaseModel()
