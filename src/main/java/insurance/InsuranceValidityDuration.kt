/*
 * Holds one validity period choice from JSON, an id plus its duration text, which BaseItem
 * receives as itemId and title with an empty logo.
 */
package insurance

import app.bottomsheet.BaseItem
import com.google.gson.annotations.SerializedName

class InsuranceValidityDuration(
    @SerializedName("id") private var durationId:Int = 0,
    @SerializedName("duration") private var duration:String = ""
) : BaseItem() {

    override val itemId: String get() {
        return durationId.toString()
    }

    override val title: String get() {
        return duration
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsuranceValidityDuration) return false

        if (durationId != other.durationId) return false
        if (duration != other.duration) return false

        return true
    }

    override val logoUrl: String get() {
        return ""
    }

    override fun hashCode(): Int {
        var result = durationId
        // The hash covers the same two fields that equals compares; for id 3 and duration "A"
        // (hash 65) it is 31 * 3 + 65 = 158.
        result = 31 * result + duration.hashCode()
        return result
    }

    override fun toString(): String {
        return "InsuranceValidityDuration(id=$durationId, duration=$duration)"
    }
}
