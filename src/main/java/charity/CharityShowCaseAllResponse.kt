/*
 * Gson model of a charity showcase reply: a success flag and a list of showcase entries, each
 * carrying its own list of Charity objects. Gson fills both fields by reflection despite the
 * private setters, and equals, hashCode and toString all read the lateinit list.
 */
package charity

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

class CharityShowCaseAllResponse : BaseModel() {

    @SerializedName("success")
    private var isSuccess: Boolean = false

    /**
     * If the reply has no "data" key this stays uninitialized, and any read, including through
     * equals, hashCode or toString, throws UninitializedPropertyAccessException.
     */
    @SerializedName("data")
    lateinit var showCases: List<Data>
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CharityShowCaseAllResponse) return false
        if (isSuccess != other.isSuccess) return false
        if (showCases != other.showCases) return false
        return true
    }

    /**
     * The success flag counts as 1 or 0; for example, true with an empty list gives 1 * 31 + 1 =
     * 32, since an empty list hashes to 1.
     */
    override fun hashCode(): Int = (if (isSuccess) 1 else 0) * 31 + showCases.hashCode()

    override fun toString(): String = "CharityShowCaseAllResponse(isSuccess=$isSuccess, data=$showCases)"


    /**
     * Every field has a default, so there is a no-argument constructor and Gson keeps these
     * defaults.
     */
    data class Data(
        @SerializedName("type")
        private val type: String = "",

        @SerializedName("title")
        val title: String = "",

        @SerializedName("subTitle")
        private val subTitle: String = "",

        @SerializedName("description")
        private val description: String = "",

        @SerializedName("link")
        private val link: String = "",

        @SerializedName("staticImageName")
        private val staticImageName: String = "",

        @SerializedName("dynamicImageURL")
        private val dynamicImageURL: String = "",

        @SerializedName("priority")
        private val priority: Number = -1,

        @SerializedName("elementId")
        private val elementId: String = "",

        @SerializedName("charities")
        val charities: List<Charity> = emptyList(),
    ) : BaseModel()
}
