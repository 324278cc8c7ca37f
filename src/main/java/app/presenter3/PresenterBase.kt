package app.presenter3

import app.datamanager.AppDataManager
import app.presenter.BasePresenter
import app.util.SchedulerTransformer

/**
 * Adds no behaviour; joins BasePresenter's implementation to the PresenterView contract.
 */
class PresenterBase<V>(
    dataManager: AppDataManager,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: na.a_2
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    PresenterView<V>
