package shebaview

import app.fragment.TransactionView
import app.model.IbanInfo

/**
 * The add or edit IBAN form: it closes with the saved IBAN once the server has it.
 */
interface ShebaViewContract : TransactionView {
    fun finishWithIban(userIban: IbanInfo)
}
