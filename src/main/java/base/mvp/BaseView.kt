/*
 * Declares a view contract built on TransferContract over a TransactionView type.
 */
package base.mvp

import app.fragment.TransactionView
import app.presenter.TransferContract

interface BaseView<V : TransactionView?> : TransferContract<V>
