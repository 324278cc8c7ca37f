/*
 * Supplies four fixed code strings as a new mutable list each call.
 */
package app.network

object CodeCatalog {
    fun getCodes(): ArrayList<String> {
        val codeList = arrayOf("53105", "53106", "55102", "55206")
        return arrayListOf(*codeList)
    }

}
