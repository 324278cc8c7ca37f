/*
 * Presenter contract for recurrent charity payments: create, update and delete schedules, load
 * showcases and pass on user info.
 */
package app.userid

import app.callbacks.ItemsListener
import app.presenter.TransferContract
import charity.RecurrentPaymentRequest

interface UserIdPresenter<V : ItemsListener> : TransferContract<V> {
    fun sendRequest(userIdRequest: RecurrentPaymentRequest)
    fun loadAccounts()
    fun loadDetails()
    fun deleteItem(id: String)
    fun submitPayment(request: RecurrentPaymentRequest)
}
