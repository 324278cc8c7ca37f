/*
 * Contract adding one insurance request call to TransferContract for list-showing views.
 */
package jalvovex

import app.presenter.TransferContract
import app.mvp.list.ItemListView
import app.model.payment.NetPackageTransactionRequest

interface JalvoVexPresenter<V : ItemListView> : TransferContract<V> {

    fun requestInsurance(request: NetPackageTransactionRequest)

}
