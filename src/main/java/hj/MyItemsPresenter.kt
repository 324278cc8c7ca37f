package hj

import app.presenter.TransferContract
import ir.mimelin.android.widget.MyItemsCardView.ListItem
import ir.mimelin.android.widget.MyItemsCardView.MyItem
import kj.MyItemsView

/**
 * Loads what the "my items" tab shows for one kind of item and removes what the user deletes.
 */
interface MyItemsPresenter<V : MyItemsView> : TransferContract<V> {
    fun loadItemsFor(item: MyItem)
    fun loadItems()
    fun loadFavorites()
    fun loadCharges()
    fun removeFavorite(item: ListItem)
    fun deleteItem(identifier: String)
    fun refreshAll()
}
