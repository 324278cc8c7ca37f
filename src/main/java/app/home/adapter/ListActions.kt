/*
 * View contract extending TransactionView with list callbacks: select or delete by position, and
 * swap phone-number lists under a key.
 */
package app.home.adapter

import app.fragment.TransactionView
import app.model.UserPhoneNumber

interface ListActions: TransactionView {
    fun onItemSelected(position: Int)
    fun onItemDeleted(position: Int)
    fun updateList(
        oldItems: ArrayList<UserPhoneNumber>,
        newItems: ArrayList<UserPhoneNumber>,
        key: String
    )
}
