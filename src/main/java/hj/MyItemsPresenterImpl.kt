/*
 * Serves one tab at a time: loadItemsFor stores the tab's MyItem, and loadItems, loadFavorites and
 * refreshAll all read that stored kind, so the kind must be set before reloading. Each request is
 * added to the shared CompositeDisposable, runs through the scheduler transformer and reports back
 * to the view through ApiObserver. When the user is not signed in, no request is made and the view
 * gets empty lists.
 */
package hj

import app.datamanager.PaymentCallback2
import app.model.ShortcutsResponse
import app.model.payment.TransactionResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import bill.model.BillResponse
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.widget.MyItemsCardView.ListItem
import ir.mimelin.android.widget.MyItemsCardView.MyItem
import kj.MyItemsView

/**
 * One "my items" tab. Its favourites are the saved bills (GET user/bills) for MY_BILLS and the
 * quick-access shortcuts of its transaction types (GET user/shortcuts) for the others; its recent
 * items are its successful transactions (GET transaction?<filters>=true&successOnly=true&page=0).
 */
class MyItemsPresenterImpl<V : MyItemsView>(
    dataManager: PaymentCallback2,
    schedulerProvider: SchedulerTransformer,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), MyItemsPresenter<V> {

    /**
     * Defaults to the charges tab, so calls made before loadItemsFor load charges.
     */
    private var item = MyItem.MY_CHARGES

    override fun loadItemsFor(item: MyItem) {
        this.item = item
        loadItems()
    }

    override fun loadItems() {
        if (!dataManager.isAuthorized) {
            view?.showRecentTransactions(emptyList())
            return
        }
        // Each of the kind's filter names maps to true, and successOnly is added; for filterList
        // [a, b] the map is {a=true, b=true, successOnly=true}.
        val filters = item.filterList.associateWith { true } + ("successOnly" to true)
        compositeDisposable.add(dataManager.getTransactions(filters, 0)
            .compose(schedulerProvider.compose())
            .subscribeWith(object : ApiObserver<TransactionResponse?>(view) {
                override fun onSuccess(body: TransactionResponse?) {
                    view?.showRecentTransactions(body?.data?.transactions ?: emptyList())
                }
            }))
    }

    override fun loadFavorites() {
        if (!dataManager.isAuthorized) {
            if (item == MyItem.MY_BILLS) view?.showSavedBills(emptyList()) else view?.showShortcuts(emptyList())
            return
        }
        if (item == MyItem.MY_BILLS) {
            compositeDisposable.add(dataManager.getBills()
                .compose(schedulerProvider.compose())
                .subscribeWith(billsObserver()))
            return
        }
        compositeDisposable.add(dataManager.getShortcuts()
            .compose(schedulerProvider.compose())
            .subscribeWith(object : ApiObserver<ShortcutsResponse?>(view) {
                override fun onSuccess(body: ShortcutsResponse?) {
                    // Keeps only the shortcuts whose transaction type belongs to this tab; a
                    // missing body, data or list gives an empty list.
                    view?.showShortcuts(body?.data?.shortcuts?.filter { it.transactionType in item.transactionTypes } ?: emptyList())
                }
            }))
    }

    /** The charges tab's recent purchases, reloaded from its empty state. */
    override fun loadCharges() = loadItemsFor(MyItem.MY_CHARGES)

    /** DELETE user/shortcuts/{identifier}; the row goes once the server agrees. */
    override fun removeFavorite(item: ListItem) {
        // Anything other than a TransactionItem is ignored and no request is sent.
        val shortcut = (item as? ListItem.TransactionItem)?.transaction ?: return
        compositeDisposable.add(dataManager.deleteShortcut(shortcut.identifier)
            .compose(schedulerProvider.compose())
            .subscribeWith(object : ApiObserver<ShortcutsResponse?>(view) {
                override fun onSuccess(body: ShortcutsResponse?) {
                    // The row is removed only when the answer's success is true; a null body or
                    // false leaves it in place.
                    if (body?.success == true) view?.onItemRemoved(item)
                }
            }))
    }

    /** DELETE user/bills/{identifier}; the server answers with the bills that remain. */
    override fun deleteItem(identifier: String) {
        compositeDisposable.add(dataManager.deleteBill(identifier)
            .compose(schedulerProvider.compose())
            .subscribeWith(billsObserver()))
    }

    override fun refreshAll() {
        // Recent items and favourites load independently, so their answers can arrive in either
        // order.
        loadItems()
        loadFavorites()
    }

    private fun billsObserver() = object : ApiObserver<BillResponse>(view) {
        override fun onSuccess(body: BillResponse?) {
            // Bills may be passed as null when the answer has no data.
            view?.showSavedBills(body?.data?.bills)
        }
    }
}
