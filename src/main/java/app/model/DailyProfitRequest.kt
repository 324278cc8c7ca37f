/*
 * Holds optional day and number filters and turns only the ones that are set into string
 * parameters.
 */
package app.model

data class DailyProfitRequest(
    val day: Int? = null,
    val number: Int? = null
) {
    fun toMap(): MutableMap<String, String> {

        val map: MutableMap<String, String> = HashMap()

        day?.let { map["day"] = it.toString() }
        number?.let { map["number"] = it.toString() }

        return map
    }
}
