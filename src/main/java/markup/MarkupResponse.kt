/*
 * Gson model for a markup response: a success flag plus optional data holding a list of content
 * blocks. Each MarkupItem carries a type string and nullable payloads for a slider, two heading
 * levels, normal text, bullets, an image and numbering, whose classes hold texts or links and
 * usually a color. Every type is Serializable, so instances can be written with Java
 * serialization.
 */
package markup

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MarkupResponse : BaseModel() {

    /**
     * The JSON sets these fields; if a key is absent, success keeps false and data keeps null.
     */
    @SerializedName("success")
    val success = false
    @SerializedName("data")
    val data: MarkupData? = null

    /**
     * Every parameter has a default, so type falls back to an empty string and any block absent
     * from the JSON stays null.
     */
    data class MarkupItem(
            @SerializedName("type")
            val type: String = "",

            @SerializedName("slider")
            val slider: Slider? = null,

            @SerializedName("heading1")
            val heading1: Header? = null,

            @SerializedName("heading2")
            val heading2: Header? = null,

            @SerializedName("normalText")
            val normalText: NormalText? = null,

            @SerializedName("bullet")
            val bullet: Bullet? = null,

            @SerializedName("image")
            val image: Image? = null,

            @SerializedName("numbering")
            val numbering: Numbering? = null
    ) : Serializable


    /**
     * The JSON key "color" is read into textColor, and NormalText, Bullet and Numbering map it the
     * same way.
     */
    data class Header(
            @SerializedName("text")
            val text: String,

            @SerializedName("color")
            val textColor: String
    ) : Serializable

    data class NormalText(
            @SerializedName("text")
            val text: String,

            @SerializedName("color")
            val textColor: String
    ) : Serializable

    data class Image(
            @SerializedName("link")
            val link: String = ""
    ) : Serializable

    data class Slider(
            @SerializedName("links")
            val links: ArrayList<String> = ArrayList()
    ) : Serializable

    data class Bullet(
            @SerializedName("texts")
            val texts: List<String>,

            @SerializedName("color")
            val textColor: String
    ) : Serializable

    data class Numbering(
            @SerializedName("texts")
            val texts: List<String>,

            @SerializedName("color")
            val textColor: String
    ) : Serializable

    /**
     * markups starts as an empty list, so a data object without that key still yields an empty
     * list.
     */
    class MarkupData : Serializable {

        @SerializedName("markups")
        val markups: ArrayList<MarkupItem> = ArrayList()
    }

}
