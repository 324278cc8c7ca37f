package presenter

import app.datamanager.PaymentCallback2
import app.menu.MenuView
import app.model.account.RefererBody
import app.model.account.ReferrerResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.Base
import markup.MarkupResponse

/**
 * The identifier code screen: the referrer already on the profile, the guide to identifier codes
 * (markup "idGuide", cached on the application like the other id guide) and the code's submission.
 */
class MenuPresenterImpl<V : MenuView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), MenuPresenter<V> {

    override fun clearState() {
        view?.showSelection(dataManager.getUserInfo())
        val cached = Base.getInstance().getMarkup("idGuide")
        if (cached != null) {
            view?.showItems(cached)
            return
        }
        compositeDisposable.add(dataManager.fetchMarkup("idGuide")
            .compose(schedulerProvider.compose())
            .subscribeWith(object : ApiObserver<MarkupResponse?>(view, showToastOnError = false, hideLoadingOnComplete = false) {
                override fun onSuccess(body: MarkupResponse?) {
                    val markups = body?.data?.markups ?: return
                    if (!body.success) return
                    Base.getInstance().putMarkup("idGuide", markups)
                    view?.showItems(markups)
                }
            }))
    }

    /** PUT user/referer; the profile the server returns, with its referrer, replaces the stored one. */
    override fun submit(body: RefererBody) {
        compositeDisposable.add(dataManager.updateReferer(body)
            .compose(schedulerProvider.compose())
            .subscribeWith(object : ApiObserver<ReferrerResponse?>(view) {
                override fun onSuccess(body: ReferrerResponse?) {
                    if (body?.isSuccess != true) return
                    body.data?.let { dataManager.setUserInfo(it) }
                    view?.showSelection(body.data ?: dataManager.getUserInfo())
                    if (!body.info.isNullOrEmpty()) view?.showSnackbar(body.info)
                }
            }))
    }
}
