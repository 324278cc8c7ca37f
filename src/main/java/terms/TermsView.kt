/*
 * Extends the transfer contract with showTerms, which TermsPresenter implements by showing IBANs.
 */
package terms

import app.presenter.TransferContract

interface TermsView<V : TermsScreen> : TransferContract<V> {
    fun showTerms()
}
