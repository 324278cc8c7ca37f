/*
 * Defines a TransactionView that can also be asked to open a given URL.
 */
package callbacks

import app.fragment.TransactionView

interface UrlListener : TransactionView {
    fun openUrl(url: String)
}
