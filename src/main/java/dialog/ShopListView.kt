package dialog

import app.fragment.TransactionView
import markup.MarkupResponse

/**
 * The earn-money guide: the guide's items as the server's markup lists them.
 */
interface ShopListView : TransactionView {
    fun showShopItems(items: ArrayList<MarkupResponse.MarkupItem>)
}
