/*
 * Top-up screen view: shows inquired packages, or favourite and regular phone numbers with an
 * operator name.
 */
package app.topup

import app.fragment.TransactionView
import app.model.UserPhoneNumber
import bill.SelnoRelPhone

interface PackagesView : TransactionView {

    fun showPackages(items: ArrayList<SelnoRelPhone?>?)

    fun showCategorizedPackages(favorites: ArrayList<UserPhoneNumber?>?, regularNumbers: ArrayList<UserPhoneNumber?>?, operatorName: String?)
}
