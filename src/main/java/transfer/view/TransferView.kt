/*
 * Adds two calls to TransactionView: one shows an error text and the other receives saved cards as
 * MarkupItem entries.
 */
package transfer.view

import app.fragment.TransactionView
import markup.MarkupResponse

interface TransferView : TransactionView {
	fun showErrorMessage(message: String)
	fun showSavedCards(savedCards: ArrayList<MarkupResponse.MarkupItem>)
}
