/*
 * Extends TransactionView with callbacks that receive a list of CharityShowCaseAllResponse.Data
 * items, a clicked UserProfile, or an error signal.
 */
package app.callbacks

import app.fragment.TransactionView
import app.model.UserProfile
import charity.CharityShowCaseAllResponse

interface ItemsListener : TransactionView {
    fun showItems(items: List<CharityShowCaseAllResponse.Data>)
    fun onItemClick(item: UserProfile)
    fun onError()
}
