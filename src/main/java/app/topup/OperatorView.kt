/*
 * Presenter contract for the top-up screen, adding operator package lookup.
 */
package app.topup

import app.presenter.TransferContract
import ir.mimelin.android.helper.MobileOperator

interface OperatorView<V : PackagesView?> : TransferContract<V> {

    fun fetchOperatorPackages(operator: MobileOperator, phoneNumber: String)
}
