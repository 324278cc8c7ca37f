/*
 * Presenter contract for an on/off setting and an onboarding-seen flag.
 */
package app.toggle

import app.fragment.TransactionView
import app.presenter.TransferContract

interface TogglePresenter<V : TransactionView?> : TransferContract<V> {
    fun setEnabled(enabled: Boolean)
    fun isEnabled(): Boolean
    fun setOnBoardingSeen(seen: Boolean)
}
