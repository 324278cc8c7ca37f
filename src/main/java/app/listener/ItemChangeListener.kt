/*
 * TransactionView callback given the old and new UserPhoneNumber lists plus a String key.
 */
package app.listener

import app.fragment.TransactionView
import app.model.UserPhoneNumber

interface ItemChangeListener : TransactionView {
    fun onItemsChanged(
        oldItems: ArrayList<UserPhoneNumber>,
        newItems: ArrayList<UserPhoneNumber>,
        key: String
    )
}
