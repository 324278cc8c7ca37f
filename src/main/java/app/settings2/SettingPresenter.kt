package app.settings2

import app.presenter.BasePresenter
import data.DataManager
import app.fragment.TransactionView
import na.a_2
import preferences.SettingModel
import app.util.SchedulerTransformer

internal class SettingPresenter<V : TransactionView> internal constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: a_2
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), SettingMvpPresenter<V> {
    /**
     * This reads dataManager.setting on each call, so callers get the stored value rather than a
     * cached copy.
     */
    override fun getSettingModel(): SettingModel = dataManager.setting
    override fun setSettingModel(setting: SettingModel) {
        // The change is persisted through dataManager, and the next getSettingModel call reads it
        // back.
        dataManager.setSetting(setting)
    }
}
