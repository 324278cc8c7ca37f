/*
 * Narrows TransferContract to a non-null TransactionView type and adds no members.
 */
package showcase.ui

import app.fragment.TransactionView
import app.presenter.TransferContract

interface ShowCasePresenter<V : TransactionView> : TransferContract<V>
