/*
 * Callbacks the recurrent charity screen receives: the payment list, removal of one payment by id,
 * and a markup guide sheet.
 */
package app.charity.recurrent

import app.fragment.TransactionView
import charity.RecurrentPaymentsResponse
import markup.MarkupResponse

interface RecurrentCharitiesView : TransactionView {
    fun showCharities(list: List<RecurrentPaymentsResponse.RecurrentPayment>)
    fun removeItem(id: String)
    fun showRecurrentSheet(list: ArrayList<MarkupResponse.MarkupItem>?)
}
