/*
 * Feeds the numbers screen and removes numbers from it. loadNumbers reads everything synchronously
 * from the data manager. Removing a recent number is a local call that updates the view at once.
 * Removing a saved number goes through an Rx request, and on success the stored profile is
 * rewritten before the view is told.
 */
package numberspresenter

import app.datamanager.PaymentCallback2
import app.home.adapter.ListActions
import app.model.FavoriteNumbersResponse
import app.model.UserPhoneNumber
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable

/**
 * Saved numbers are the stored profile's favourites (kept on the server); recent numbers are kept
 * on the device only.
 */
class NumbersPresenterImpl<V : ListActions>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), NumbersPresenter<V> {

    override fun loadNumbers() {
        // A missing profile gives an empty saved list, so the view always receives a list; the
        // recent list and the user's phone are passed as returned.
        view?.updateList(
            dataManager.getUserInfo()?.favoriteNumbers ?: ArrayList(),
            dataManager.getUsedNumbers().recentlyUsedNumbers,
            dataManager.getUserPhone()
        )
    }

    override fun deleteRecentNumber(number: UserPhoneNumber, pageIndex: Int) {
        // The page is refreshed only when removeRecentNumber returns true; otherwise the view
        // stays as it is.
        if (dataManager.removeRecentNumber(number)) view?.onItemSelected(pageIndex)
    }

    /** DELETE user/favoriteNumbers; the stored profile takes the list the server returns. */
    override fun deleteSavedNumber(number: UserPhoneNumber, pageIndex: Int) {
        view?.showProgress2()
        compositeDisposable.add(dataManager.removeFavoriteNumber(number.phoneNumber)
            .compose(schedulerProvider.compose())
            .subscribeWith(object : ApiObserver<FavoriteNumbersResponse?>(view) {
                override fun onSuccess(body: FavoriteNumbersResponse?) {
                    // A null body, or a success value other than true, ends here and leaves both
                    // the profile and the view unchanged.
                    if (body?.success != true) return
                    dataManager.getUserInfo()?.let {
                        it.favoriteNumbers = body.data?.favoriteNumbers
                        dataManager.setUserInfo(it)
                    }
                    view?.onItemDeleted(pageIndex)
                }
            }))
    }
}
