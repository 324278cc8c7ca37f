/*
 * Implements requestInsurance: it shows progress, loads mobile internet plans by operator, SIM
 * type and phone number, then lists the returned categories.
 */
package jalvovex

import app.presenter.BasePresenter
import app.datamanager.PaymentCallback2
import io.reactivex.disposables.CompositeDisposable
import app.mvp.list.ItemListView
import app.network.ApiObserver
import app.model.payment.NetPackageTransactionRequest
import response.InitializeResponse
import app.util.SchedulerTransformer

class JalvoVexPresenterImpl<V : ItemListView>(
    dataManager: PaymentCallback2, schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(
    dataManager,
    schedulerProvider,
    compositeDisposable
), JalvoVexPresenter<V> {

    override fun requestInsurance(request: NetPackageTransactionRequest) {

        view?.showProgress2()

        // A null operator is sent as an empty string, while phoneNumber is forced non-null and
        // throws if the mobile or its number is missing.
        val single = dataManager.getMobileInternetPlanByProvider(
            request.operator.orEmpty(),
            request.simType,
            request.mobile?.phoneNumber!!,
        )
            .compose(schedulerProvider.compose())

        compositeDisposable.add(single.subscribeWith(object : ApiObserver<InitializeResponse>(view) {
            override fun onSuccess(r: InitializeResponse?) {
                view?.hideProgress()

                // A null response or data hides progress without updating the list.
                r?.data?.let {
                    view?.showList(it.categories)
                }
            }
        }))

    }

}
