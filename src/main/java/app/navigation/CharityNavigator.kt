/*
 * Declares the callbacks a TransactionView must also offer for charity and institute flows:
 * showing saved-bill lists, opening detail screens from navigation directions, showing cards with
 * a follow-up action, and reporting a possibly null BillResponse.
 */
package app.navigation

import androidx.navigation.NavDirections
import app.fragment.TransactionView
import bill.model.BillResponse
import bill.model.SavedBill
import directions.CardDirections
import directions.CharityDirections
import directions.InstituteDirections

interface CharityNavigator : TransactionView {
    fun showCharities(list: ArrayList<SavedBill>)
    fun showInstitutes(list: ArrayList<SavedBill>)
    fun openCharityDetail(action: CharityDirections.Detail, extras: NavDirections)
    fun showCards(cards: ArrayList<CardDirections.Card>, action: NavDirections)
    fun showError(it: BillResponse?)
    fun openInstituteDetail(action: InstituteDirections.Detail, extras: NavDirections)
}
