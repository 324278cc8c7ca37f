/*
 * Holds one key/value specification pair, mapped by Gson and made Parcelable so it can travel
 * through Android bundles or intents. The Parcel constructor must read fields in the same order
 * that writeToParcel writes them.
 */
package ir.mimelin.android.data.model.api.shop

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.model.account.BaseModel

data class Specification(@SerializedName("key") var key: String? = null,
                         @SerializedName("value") var value: String? = null) : BaseModel(), Parcelable {

    /**
     * Reads key and then value, mirroring writeToParcel. A null string written to the parcel is
     * read back as null.
     */
    constructor(source: Parcel) : this(source.readString(),
            source.readString())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(key)
        writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Specification> {
            override fun createFromParcel(source: Parcel): Specification = Specification(source)
            override fun newArray(size: Int): Array<Specification?> = arrayOfNulls(size)
        }
    }
}
