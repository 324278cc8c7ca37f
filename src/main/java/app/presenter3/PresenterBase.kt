/*
 * Generic presenter with no members of its own: it wires an AppDataManager, a scheduler
 * transformer and a disposable set into BasePresenter for any TransactionView.
 */
package app.presenter3

import app.fragment.TransactionView
import app.datamanager.AppDataManager
import app.presenter.BasePresenter
import app.util.SchedulerTransformer

class PresenterBase<V : TransactionView>(
    dataManager: AppDataManager,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    PresenterView<V>
