/*
 * Narrows TransferContract to a non-null TransactionView type and adds no members.
 */
package transfer.presenter

import app.fragment.TransactionView
import app.presenter.TransferContract

interface TransferPresenter<V : TransactionView> : TransferContract<V>
