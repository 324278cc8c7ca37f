/*
 * Holds one bank's display data as an observable, parcelable value. Only id, title and imageCover
 * cross a Parcel, in that order, so every other field comes back from a parcel with its default
 * value.
 */
package ir.mimelin.android.ui.evrato.moneytransfer.view

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.databinding.BaseObservable

@Keep
data class Bank(var id: Int = 0,
                var title: String = "",
                var imageCover: String? = null,
                var isBankInListOrNot: Boolean = false,
                var isSoon: Boolean = false,
                var isForMPL: Boolean = true,
                var bankNameEn: String = "") : BaseObservable(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcel constructor must read in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(imageCover)
    }

    /**
     * isForMPL and bankNameEn keep their defaults here.
     */
    constructor(bankName: String, id: Int, logo: String, isBankInListOrNot: Boolean, isSoon: Boolean) : this() {
        title = bankName
        this.id = id
        imageCover = logo
        this.isBankInListOrNot = isBankInListOrNot
        this.isSoon = isSoon
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        // A null string read from the parcel becomes the text "null" through the template, so
        // title is never null.
        title = "${parcel.readString()}"
        imageCover = parcel.readString()
    }

    /**
     * Parcelable looks up this companion named CREATOR to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<Bank> {
        override fun createFromParcel(parcel: Parcel): Bank {
            return Bank(parcel)
        }

        override fun newArray(size: Int): Array<Bank?> {
            return arrayOfNulls(size)
        }
    }

}
