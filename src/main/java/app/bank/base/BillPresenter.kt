/*
 * Narrows the transfer presenter contract to views of type TransactionView, nullable included.
 */
package app.bank.base

import app.fragment.TransactionView
import app.presenter.TransferContract

interface BillPresenter<V : TransactionView?> : TransferContract<V>
