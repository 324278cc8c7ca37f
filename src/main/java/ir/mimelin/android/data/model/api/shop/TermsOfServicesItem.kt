/*
 * Holds one terms-of-service entry with a description, an id mapped from the "_id" key, and a
 * title. It is filled by Gson and made Parcelable. All three fields are private, and only
 * description and title get getters here, so id is carried only through the parcel and the data
 * class's own generated members.
 */
package ir.mimelin.android.data.model.api.shop

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.model.account.BaseModel

data class TermsOfServicesItem(@SerializedName("description")
                               private val description: String? = null,

                               @SerializedName("_id")
                               private val id: String? = null,

                               @SerializedName("title")
                               private val title: String? = null) : BaseModel(), Parcelable {

    fun getDescription(): String? {
        return description
    }

    fun getTitle(): String? {
        return title
    }

    /**
     * Positional order must match writeToParcel: description, id, title. Because all three are
     * strings, a mismatch would not fail and would quietly put one value into another field.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(description)
        writeString(id)
        writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TermsOfServicesItem> = object : Parcelable.Creator<TermsOfServicesItem> {
            override fun createFromParcel(source: Parcel): TermsOfServicesItem = TermsOfServicesItem(source)
            override fun newArray(size: Int): Array<TermsOfServicesItem?> = arrayOfNulls(size)
        }
    }
}
