package presenter

import app.menu.MenuView
import app.model.account.RefererBody
import app.presenter.TransferContract

/**
 * Submits the referrer code entered on the identifier code screen.
 */
interface MenuPresenter<V : MenuView> : TransferContract<V> {
    fun submit(body: RefererBody)
}
