/*
 * Declares the view callbacks for loading indicators and showing a text message.
 */
package view

import app.fragment.TransactionView

interface InviteesView : TransactionView {

    fun showLoading()

    fun hideLoading2()

    fun showMessage(message: String)
}
