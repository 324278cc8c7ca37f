/*
 * Holds paging and filter values for an invitees query and turns them into string query
 * parameters. Number defaults to "3" and type defaults to ACCOUNT's type, while page and referId
 * are left out when null.
 */
package app.model

import ir.mimelin.android.utils.ReferType
import java.io.Serializable

class InviteesRequest (
    var page: Int?,
    var number: String?,
    var type: String?,
    var referId: String?
) : Serializable {

    fun toQueryMap(): Map<String, String> {
        val queryMap = HashMap<String, String>()
        queryMap["number"] = number ?: "3"
        queryMap["type"] = type ?: ReferType.ACCOUNT.type
        if (page != null)
            queryMap["page"] = "$page"
        if (referId != null)
            queryMap["referId"] = "$referId"

        return queryMap
    }
}
