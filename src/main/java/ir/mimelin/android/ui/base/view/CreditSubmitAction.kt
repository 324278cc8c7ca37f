/*
 * When invoked, wraps the bottom sheet's text in an IncreaseCreditItem and passes it to the
 * activity's presenter through showPaymentError if a presenter exists. In every case it then
 * dismisses the sheet.
 */
package ir.mimelin.android.ui.base.view

import ir.mimelin.android.ui.wallet.credit.AddCreditBottomSheet
import app.model.payment.IncreaseCreditItem

internal class CreditSubmitAction(
        private val sheet: AddCreditBottomSheet,
        private val activity: BaseActivity
) : () -> Unit {
    override fun invoke() {
        val action = IncreaseCreditItem()
        action.value = sheet.getText()
        val presenter = activity.presenter
        if (presenter != null) {
            presenter.showPaymentError(action)
        }
        sheet.dismissDialog()
    }

}
