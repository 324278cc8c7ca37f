package app.ui.transactions

import app.presenter.TransferContract

/**
 * clearState hands the view the cached account and then the first page of transactions.
 */
interface TransactionsMvpPresenter<V : TransactionsMvpView> : TransferContract<V>
