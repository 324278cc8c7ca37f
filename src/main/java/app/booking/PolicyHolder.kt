/*
 * Holds a policy holder's details as parsed by Gson, and exposes only a joined full name.
 */
package app.booking

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class PolicyHolder(
    @SerializedName("firstName")
    private val firstName: String? = null,
    @SerializedName("lastName")
    private val lastName: String? = null,
    @SerializedName("address")
    private val address: Address? = null,
    @SerializedName("nationalId")
    private val nationalId: String? = null,
    @SerializedName("birthDate")
    private val birthDate: String? = null
) : BaseModel() {
    /**
     * First name A and last name B give "A B". With only a last name, the result starts with a
     * space, and with neither name it is empty.
     */
    val fullName: String
        get() = buildString {
            this@PolicyHolder.firstName?.let { append(it) }
            this@PolicyHolder.lastName?.let { append(" ").append(it) }
        }
}
