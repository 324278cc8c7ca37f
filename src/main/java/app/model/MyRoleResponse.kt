/*
 * Gson target for a role reply nested as data.role.dynamic. Callers reach the public values
 * through chains such as data?.role?.dynamic?.userRole?.persian and data?.role?.dynamic?.score.
 */
package app.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

data class MyRoleResponse(
    @SerializedName("success")
    private val isSuccess: Boolean = false,
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("info")
    private val info: String = ""
) : BaseModel() {

    data class Data(
        @SerializedName("role")
        val role: Role? = null,
        @SerializedName("trial")
        private val isTrial: Boolean = false
    ) {

        data class Role(
            @SerializedName("dynamic")
            val dynamic: Dynamic? = null
        ) {
            /**
             * Dynamic carries the role details, but only userRole and score are public. The other
             * fields, such as upperRole, discount and withdrawal, reach callers only through
             * generated toString, equals and hashCode.
             */
            data class Dynamic(
                @SerializedName("userRole")
                val userRole: UserRole? = null,
                @SerializedName("upperRole")
                private val upperRole: UserRole? = null,
                @SerializedName("discount")
                private val discount: Boolean = false,
                @SerializedName("profit")
                private val porofit: Boolean = false,
                @SerializedName("maxReferIds")
                private val maxReferIds: Number = 0,
                @SerializedName("withdrawal")
                private val withdrawal: Boolean = false,
                @SerializedName("score")
                val score: Number = 0,
                @SerializedName("progressPercentage")
                private val progressPercentage: Int = 0,
                @SerializedName("lastModification")
                private val lastModification: Number = 0,
                @SerializedName("lastScores")
                private val lastScores: List<Any> = listOf()
            ) : BaseModel() {

                /**
                 * UserRole is used by both userRole and upperRole; persian is its only public
                 * field.
                 */
                data class UserRole(
                    @SerializedName("name")
                    private val name: String = "",
                    @SerializedName("persian")
                    val persian: String = "",
                    @SerializedName("motto")
                    private val motto: String = "",
                    @SerializedName("logo")
                    private val logo: String = "",
                    @SerializedName("description")
                    private val description: String = ""
                ) : BaseModel()
            }
        }
    }
}
