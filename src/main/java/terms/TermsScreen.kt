package terms

import app.fragment.TransactionView
import app.model.IbanInfo
import markup.MarkupResponse

/**
 * The withdrawal screen: the credit that can be withdrawn, the user's IBANs and the terms markup.
 */
interface TermsScreen : TransactionView {
    fun showAmount(amount: Int)
    fun showIbans(list: ArrayList<IbanInfo>)
    fun showMarkups(markups: ArrayList<MarkupResponse.MarkupItem>)
}
