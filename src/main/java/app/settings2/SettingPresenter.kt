/*
 * Presenter that passes settings reads and writes straight to the data manager's stored
 * SettingModel. It makes no network or reactive calls, so the scheduler and disposable given to
 * the base class go unused here.
 */
package app.settings2

import app.presenter.BasePresenter
import app.datamanager.PaymentCallback2
import app.fragment.TransactionView
import io.reactivex.disposables.CompositeDisposable
import app.settings.SettingModel
import app.util.SchedulerTransformer

internal class SettingPresenter<V : TransactionView> internal constructor(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), SettingMvpPresenter<V> {
    /**
     * Narrows the interface's nullable return type to a non-null one.
     */
    override fun getSettingModel(): SettingModel = dataManager.getSetting()
    override fun setSettingModel(setting: SettingModel) {
        dataManager.setSetting(setting)
    }
}
