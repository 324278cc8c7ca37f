/*
 * Describes a request for the count of recent invitees and renders it as string query parameters.
 * Equality and hashing let two requests be compared, for example as map keys.
 */
package app.model

import com.google.gson.annotations.SerializedName
import ir.mimelin.android.utils.ReferType
import ir.mimelin.android.utils.ReportPeriod
import java.io.Serializable

class LatestInviteesCountRequest(
    @SerializedName("period")
    private val period: Int? = null,
    @SerializedName("type")
    private val type: ReportPeriod = ReportPeriod.WEEKLY,
    @SerializedName("idType")
    private val idType: ReferType? = null
) : Serializable {

    fun toQueryMap(): Map<String, String> {
        val queryMap = HashMap<String, String>()
        // A null period is sent as 0, so LatestInviteesCountRequest() yields period=0 and type set
        // to WEEKLY's type.
        queryMap["period"] = "${if (period != null) period else 0}"
        queryMap["type"] = "${type.type}"
        if (idType != null) {
            queryMap["idType"] = "${idType.type}"
            // referId is added only for the REFER_ID type; if myReferId or its id is null, the
            // template writes the text null.
            if (idType?.type == ReferType.REFER_ID.type) {
                queryMap["referId"] = "${idType?.myReferId?.id}"
            }
        }

        return queryMap
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LatestInviteesCountRequest) return false

        if (period != other.period) return false
        if (type != other.type) return false
        // idType is compared by reference, so requests match only when they hold the same
        // ReferType instance.
        if (idType !== other.idType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = period.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + idType.hashCode()
        return result
    }

    override fun toString(): String {
        return "LatestInviteesCountRequest(" +
                "period=$period, " +
                "type=$type, " +
                "idType=$idType" +
                ")"
    }
}
