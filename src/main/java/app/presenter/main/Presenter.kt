/*
 * Presenter contract for BanksView screens that adds loadData to TransferContract.
 */
package app.presenter.main

import app.bank.view.BanksView
import app.presenter.TransferContract

interface Presenter<V : BanksView> : TransferContract<V> {
    fun loadData()
}
