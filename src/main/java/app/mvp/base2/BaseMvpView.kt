/*
 * Declares a view contract that only extends TransferContract for the same view type.
 */
package app.mvp.base2

import app.fragment.TransactionView
import app.presenter.TransferContract

interface BaseMvpView<V : TransactionView> : TransferContract<V>
