package app.menu

import app.fragment.TransactionView
import app.model.UserProfile
import markup.MarkupResponse

/**
 * Adds menu items and a UserProfile to TransactionView.
 */
interface MenuView : TransactionView {
    /**
     * This method used to show menu list to user
     * @param items is the list of menu items
     * */
    fun showItems(items: ArrayList<MarkupResponse.MarkupItem>)
    fun showSelection(p: UserProfile?)
}
