/*
 * Presenter for the edit-name screen. clearState pushes the stored user info and phone number to
 * the view. updateFullname sends the new name to the server; on success it updates the locally
 * stored user info and closes the screen.
 */
package app.ui.editname

import android.annotation.SuppressLint
import android.os.Handler
import app.datamanager.PaymentCallback2
import app.model.account.InfoResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ui.callback.ResultCallback

internal class EditNamePresenterImpl<V: ResultCallback>(
        dataManager: PaymentCallback2,
        schedulerProvider: SchedulerTransformer,
        disposable: io.reactivex.disposables.CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, disposable), EditNamePresenter<V> {
    
    /**
     * After the base state reset, the view is refilled from locally stored data; no network call
     * is made.
     */
    override fun clearState() {
        super.clearState()
        val userProfile = dataManager.getUserInfo()
        view?.onResult(userProfile,dataManager.getUserPhone())
    }

    @SuppressLint("CheckResult")
    override fun updateFullname(fullname: String) {
        // Users who are not authorized get the login dialog and no request is sent. Loading is
        // hidden first so the screen is not left spinning.
        if (!dataManager.isAuthorized) {
            view?.hideLoading()
            view?.showMustLoginDialog()
            return
        }
        
        view?.showProgress2()
        // The request body is a one-entry map with the key name.
        val hashMap = HashMap<String,String>()
        hashMap["name"] = fullname
        
        // The subscription is kept in the composite disposable so it can be disposed along with
        // the others held there.
        compositeDisposable.add(
                dataManager.updateUserInfo(hashMap)
                        .compose(schedulerProvider.compose())
                        .subscribeWith(object : ApiObserver<InfoResponse>(view) {
                            override fun onSuccess(response: InfoResponse?) {
                                view?.hideLoading()
                                response?.let {
                                    // Only a successful response changes stored data. A null or
                                    // unsuccessful response only hides loading here.
                                    if (it.isSuccess) {
                                        // Shows the server's message when there is one, otherwise
                                        // a local success string.
                                        view?.showMessage3(response.info ?: Base.get().getString(R.string.successfully_saved))

                                        // The cached user info takes the new name without a
                                        // refetch. If none is stored, null is written back
                                        // unchanged.
                                        val userInfo = dataManager.getUserInfo()
                                        userInfo?.name = fullname
                                        dataManager.setUserInfo(userInfo)
                                        // Close the screen shortly after the success message is shown
                                        val handler1 = Handler()
                                        // view is read again when the 2000 ms delay ends, so a
                                        // view that is gone by then is not finished.
                                        handler1.postDelayed({ view?.finish() }, 2000)
                                    }
                                }
                            }
                        }))

    }
}
