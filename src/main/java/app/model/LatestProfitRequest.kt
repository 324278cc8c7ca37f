/*
 * Optional paging for a profit query; toQueryMap adds page and number only when set, so the
 * defaults give an empty map.
 */
package app.model

data class LatestProfitRequest(
    val page: Int? = null,
    val number: Int? = null
) {
    fun toQueryMap(): Map<String, String> {
        val queryMap = HashMap<String, String>()
        if (page != null)
            queryMap["page"] = "${page}"
        if (number != null)
            queryMap["number"] = "${number}"
        return queryMap
    }
}
