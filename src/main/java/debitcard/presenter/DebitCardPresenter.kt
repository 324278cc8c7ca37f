/*
 * Drives a CardListView for stored debit cards through the data manager; every view call is
 * skipped while no view is attached.
 */
package debitcard.presenter

import app.datamanager.PaymentCallback2
import app.debitcard.ui.CardListView
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import ir.mimelin.android.data.database.repository.debitcard.DebitCard

class DebitCardPresenter<V : CardListView> constructor(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), DebitCardView2<V> {

    /**
     * Deletes the stored card before the view hides progress and drops the row at
     * position.
     */
    override fun onDebitCardDeleted(debitCard: DebitCard, position: Int) {
        dataManager.delete(debitCard)

        view?.hideProgress()
        view?.onCardRemoved(position)
    }

    override fun loadDebitCards(refresh: Boolean) {
        // getCards hands back the list directly, so loading is hidden right after the cards are
        // shown.
        view?.showCards(dataManager.getCards(refresh))
        view?.hideLoading()
    }
}
