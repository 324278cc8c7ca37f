/*
 * Presenter type for the bill screen, adding nothing to TransferContract.
 */
package app.bill

import app.fragment.TransactionView
import app.presenter.TransferContract

interface BillPresenter<V : TransactionView?> : TransferContract<V>
