/*
 * Presenter contract that adds IBAN submission to the transfer contract for EventStore views.
 */
package sheba.presenter

import app.model.IbanInfo
import app.presenter.TransferContract
import shebaview.ShebaViewContract as EventStore

interface ShebaView<V> : TransferContract<V> where V : EventStore {
    fun submitSheba(sheba: IbanInfo, fromEdit: Boolean)
}
