package numberspresenter

import app.home.adapter.ListActions
import app.model.UserPhoneNumber
import app.presenter.TransferContract

/**
 * Loads the saved and recently used phone numbers and deletes one from its list page.
 */
interface NumbersPresenter<V : ListActions> : TransferContract<V> {
    fun loadNumbers()
    fun deleteRecentNumber(number: UserPhoneNumber, pageIndex: Int)
    fun deleteSavedNumber(number: UserPhoneNumber, pageIndex: Int)
}
