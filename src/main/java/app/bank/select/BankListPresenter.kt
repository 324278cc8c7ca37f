/*
 * Presenter contract that adds a bank-loading request to TransferContract.
 */
package app.bank.select

import app.presenter.TransferContract

interface BankListPresenter<V : BankListView> : TransferContract<V> {
    fun loadBanks()
}
