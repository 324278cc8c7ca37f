/*
 * Presenter contract whose one added call saves a new full name.
 */
package app.ui.editname

import app.presenter.TransferContract
import ui.callback.ResultCallback

internal interface EditNamePresenter<V : ResultCallback> : TransferContract<V> {
    fun updateFullname(fullname : String)
}
