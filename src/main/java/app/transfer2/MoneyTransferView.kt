/*
 * Declares the presenter contract for card money transfers over a DashboardView, implemented by
 * MoneyTransferPresenter; every call except initiateMoneyTransfer refers to the transaction by a
 * string identifier.
 */
package app.transfer2

import app.payment.model.MoneyTransferFinalizeRequest
import app.payment.model.MoneyTransferInitiateRequest
import app.presenter.TransferContract
import app.view.dashboard.DashboardView

interface MoneyTransferView<V : DashboardView> : TransferContract<V> {

    fun submitCardTransfer(identifier: String, sourceCardNumber: String, destinationCardNumber: String)

    fun finalizeMoneyTransfer(identifier: String, moneyTransferFinalizeRequest: MoneyTransferFinalizeRequest)

    fun checkDestinationCard(identifier: String, destinationCardNumber: String)

    fun initiateMoneyTransfer(moneyTransferInitiateRequest: MoneyTransferInitiateRequest)

}
