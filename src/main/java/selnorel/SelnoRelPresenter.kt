/*
 * Presenter contract for bill inquiries by id or code and for loading utility bills by key.
 */
package selnorel

import app.presenter.TransferContract

interface SelnoRelPresenter<V : SelnoRelView> : TransferContract<V> {
    fun inquireBill(billId: String,useBillId: Boolean)
    fun inquireBillById(billId: String)
    fun loadUtilityBills(key: String)
    fun inquireBillByCode(billId: String)
}
