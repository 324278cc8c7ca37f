/*
 * Saves a favorite phone number for the signed-in user by adding or editing it through the data
 * manager. saveFavoriteNumber checks login first and picks the path. On a successful response,
 * each path shows a message, updates the cached user info and, after 1500 ms, passes the number to
 * view.onResult. Subscriptions go into compositeDisposable.
 */
package app.favorite.mvp

import android.os.Handler
import app.callback2.ResultCallback
import app.datamanager.PaymentCallback2
import app.model.FavoriteNumbersResponse
import app.model.UserPhoneNumber
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import ir.mimelin.android.Base
import ir.mimelin.android.R
import io.reactivex.disposables.CompositeDisposable

class FavoriteNumberPresenter<V : ResultCallback>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    FavoriteNumberView<V> {

    fun addFavoriteNumber(favoriteNumbers: UserPhoneNumber) {
        view?.showProgress2()
        compositeDisposable.add(
            dataManager.addFavoriteNumber(favoriteNumbers).compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<FavoriteNumbersResponse>(view) {
                    override fun onSuccess(response: FavoriteNumbersResponse?) {
                        view?.hideLoading()
                        // A null or unsuccessful response only hides loading here; errors are left
                        // to ApiObserver.
                        if (response != null && response.success) {
                            view?.showMessage3(Base.get().getString(R.string.favorite_number_added))
                            val userInfo = dataManager.getUserInfo()
                            // Adding appends the local entry to the cached list; if userInfo or
                            // the list is null, nothing is added, but setUserInfo is still called.
                            userInfo?.favoriteNumbers?.add(favoriteNumbers)
                            dataManager.setUserInfo(userInfo)
                            // view is read when the delayed block runs, 1500 ms later, not when it
                            // is posted.
                            Handler().postDelayed({ view?.onResult(favoriteNumbers) }, 1500)
                        }
                    }
                })
        )
    }

    fun editFavoriteNumber(favoriteNumbers: UserPhoneNumber) {
        view?.showProgress2()
        compositeDisposable.add(
            dataManager.patchFavoriteNumber(favoriteNumbers).compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<FavoriteNumbersResponse>(view) {
                    override fun onSuccess(response: FavoriteNumbersResponse?) {
                        view?.hideLoading()
                        if (response != null && response.success) {
                            view?.showMessage3(Base.get().getString(R.string.favorite_number_edited))
                            val userInfo = dataManager.getUserInfo()
                            // Editing replaces the cached list with the server's list instead of
                            // changing one entry.
                            userInfo?.favoriteNumbers = response.data?.favoriteNumbers
                            dataManager.setUserInfo(userInfo)
                            Handler().postDelayed({ view?.onResult(favoriteNumbers) }, 1500)
                        }
                    }
                })
        )
    }

    override fun saveFavoriteNumber(userPhoneNumber: UserPhoneNumber, isEdit: Boolean) {
        // Without authorization no request is sent; loading is hidden and the login dialog is
        // shown.
        if (!dataManager.isAuthorized) {
            view?.hideLoading()
            view?.showMustLoginDialog(true)
            return
        }

        if (isEdit) editFavoriteNumber(userPhoneNumber)
        else addFavoriteNumber(userPhoneNumber)
    }
}
