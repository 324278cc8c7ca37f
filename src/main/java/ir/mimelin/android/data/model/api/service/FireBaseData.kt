/*
 * Holds a payload mapped by Gson from short JSON keys. The payload is an intent string plus three
 * lists of key/value parameters, split by value type into string, int and long. The class and its
 * nested types are Serializable, so the whole tree can be passed as one object.
 */
package ir.mimelin.android.data.model.api.service

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class FireBaseData(@SerializedName("i") var intent: String = "",
                        @SerializedName("sp") var stringParams: List<StringParam> = listOf(),
                        @SerializedName("ip") var intParams: List<IntParam> = listOf(),
                        @SerializedName("lp") var longParams: List<LongParam> = listOf()) : Serializable {

    /**
     * Each parameter kind pairs a key with a value of one type. The defaults give an empty key and
     * an empty or zero value when nothing is set.
     */
    data class StringParam(@SerializedName("k") var key: String = "", @SerializedName("v") var value: String = "") : Serializable
    data class IntParam(@SerializedName("k") var key: String = "", @SerializedName("v") var value: Int = 0) : Serializable
    data class LongParam(@SerializedName("k") var key: String = "", @SerializedName("v") var value: Long = 0) : Serializable
}
