/*
 * TransactionView callback that receives a single UserPhoneNumber through onResult.
 */
package app.callback2

import app.fragment.TransactionView
import app.model.UserPhoneNumber

interface ResultCallback : TransactionView {
    fun onResult(userPhoneNumber: UserPhoneNumber)
}
