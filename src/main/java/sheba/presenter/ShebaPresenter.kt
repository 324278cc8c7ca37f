/*
 * Sends a bank IBAN entry to the server as either a new or an edited record, then mirrors the
 * result in the locally stored user info. submitSheba is the entry point: it stops with a login
 * prompt when the data manager is not authorized, otherwise it routes to addSheba or editSheba.
 * Each request's subscription goes into the shared compositeDisposable. On a successful response
 * the view shows a message, the cached user info is updated, and the view is finished with the
 * entry 1.5 seconds later.
 */
package sheba.presenter

import android.os.Handler
import app.datamanager.PaymentCallback2
import app.model.IbanInfo
import app.model.account.InfoResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.Base
import ir.mimelin.android.R
import shebaview.ShebaViewContract as EventStore

class ShebaPresenter<V>(dataManager: PaymentCallback2, schedulerProvider: SchedulerTransformer, disposable: CompositeDisposable)
    : BasePresenter<V>(dataManager, schedulerProvider, disposable), ShebaView<V>
        where V : EventStore {

    override fun submitSheba(sheba: IbanInfo, fromEdit: Boolean) {
        // No request is sent when unauthorized; loading is hidden so no progress indicator stays
        // shown behind the login dialog.
        if (!dataManager.isAuthorized) {
            view?.hideLoading()
            view?.showMustLoginDialog(true)
            return
        }

        // fromEdit picks update over add; both calls send the same four fields taken from sheba.
        if (fromEdit) {
            editSheba(sheba)
        } else {
            addSheba(sheba)
        }
    }

    fun addSheba(sheba: IbanInfo) {
        view?.showProgress2()
        compositeDisposable.add(
                dataManager
                        .addBankIban(sheba.iban, sheba.firstName, sheba.lastName, sheba.bank)
                        .compose(schedulerProvider.compose())
                        .subscribeWith(object : ApiObserver<InfoResponse>(view) {

                            override fun onSuccess(response: InfoResponse?) {
                                view?.hideLoading()

                                // A null or unsuccessful response only hides loading: no message,
                                // cache change or finish follows.
                                if (response != null && response.isSuccess) {
                                    // The server's info text is shown when present; the local
                                    // sheba_added string is used only when info is null.
                                    view?.showMessage3(response.info
                                            ?: Base.get().getString(R.string.sheba_added))

                                    // The new entry is appended to the cached list. If user info
                                    // or its ibans list is null, nothing is appended and the value
                                    // read is written back as it was.
                                    val userInfoResponse = dataManager.getUserInfo()
                                    userInfoResponse?.ibans?.add(sheba)
                                    dataManager.setUserInfo(userInfoResponse)

                                    // The 1500 ms delay leaves the message on screen before
                                    // finishing; view?. skips the call if no view is attached by
                                    // then.
                                    Handler().postDelayed({ view?.finishWithIban(sheba) }, 1500)
                                }
                            }
                        }))
    }

    fun editSheba(sheba: IbanInfo) {
        view?.showProgress2()
        compositeDisposable.add(
                dataManager
                        .updateBankIban(sheba.iban, sheba.firstName, sheba.lastName, sheba.bank)
                        .compose(schedulerProvider.compose())
                        .subscribeWith(object : ApiObserver<InfoResponse>(view) {

                            override fun onSuccess(response: InfoResponse?) {
                                view?.hideLoading()

                                if (response != null && response.isSuccess) {
                                    view?.showMessage3(response.info
                                            ?: Base.get().getString(R.string.sheba_edited))

                                    // Every cached entry whose iban equals the edited one is
                                    // replaced, so duplicates are all updated. With no match the
                                    // list is unchanged and nothing is added. Setting by index
                                    // keeps the list size the same during the loop.
                                    val userInfoResponse = dataManager.getUserInfo()
                                    if (userInfoResponse != null) {
                                        if (userInfoResponse.ibans != null) {
                                            for ((index, item) in userInfoResponse.ibans!!.withIndex()) {
                                                if (item.iban == sheba.iban) {
                                                    userInfoResponse.ibans!![index] = sheba
                                                }
                                            }
                                        }
                                    }
                                    dataManager.setUserInfo(userInfoResponse)

                                    Handler().postDelayed({ view?.finishWithIban(sheba) }, 1500)
                                }
                            }
                        }))
    }

    override fun attachView(mvpView: V) {
        super.attachView(mvpView)
    }

}
