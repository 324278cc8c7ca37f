package app.bill.phone

import app.fragment.TransactionView
import app.model.UserPhoneNumber
import bill.SelnoRelPhone

/**
 * The phone bill inquiry form: number suggestions, the bills found and the end of a load.
 */
interface InquiryView : TransactionView {
    fun showSuggestions(saved: ArrayList<UserPhoneNumber>, recently: ArrayList<UserPhoneNumber>, query: String)
    fun fillPhoneNumber(userPhoneNumber: UserPhoneNumber, i: Int)
    fun showBills(bills: ArrayList<SelnoRelPhone>)
    fun onBillsLoaded()
    fun onLoadComplete()
}
