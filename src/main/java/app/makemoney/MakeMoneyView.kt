/*
 * Presenter contract for the make-money screen, adding nothing to TransferContract.
 */
package app.makemoney

import app.presenter.TransferContract
import dialog.ShopListView

interface MakeMoneyView<V : ShopListView?> : TransferContract<V> {
}
