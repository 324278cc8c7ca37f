package app.ui.debitcard

import addcard.AddCardView
import app.datamanager.PaymentCallback2
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.data.database.repository.debitcard.DebitCard

/**
 * The card form's presenter. Cards live only in the local card database: a new card is inserted,
 * an edited one (which keeps its stored id) is updated.
 */
class DebitCardPresenter<V : AddCardView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), DebitCardMvpPresenter<V> {

    override fun changeCardState(card: DebitCard, isEdit: Boolean) {
        if (isEdit) dataManager.update(card) else dataManager.insert(card)
        view?.onCardSaved(card)
    }

    /** Offers the signed-in user's name as the owner of an own card. */
    override fun loadData() {
        view?.onOwnerNameReceived(dataManager.getUserInfo()?.name)
    }
}
