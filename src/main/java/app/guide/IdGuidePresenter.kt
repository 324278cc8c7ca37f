/*
 * Presenter contract for adding a user id on top of transfer actions.
 */
package app.guide

import app.presenter.TransferContract
import transfer.view.TransferView

interface IdGuidePresenter<V : TransferView> : TransferContract<V> {
    fun addUserId(id: String)
}
