/*
 * Presenter contract for inquiring a bill by barcode and loading the user's saved bills.
 */
package app.bill.inquiry

import app.presenter.TransferContract

interface BillPresenter<V : BillView> : TransferContract<V> {
    fun inquireBarcode(barcode: String)
    fun loadSavedBills()
}
