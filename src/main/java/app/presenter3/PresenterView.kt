/*
 * Ties TransferContract to views that extend TransactionView.
 */
package app.presenter3

import app.fragment.TransactionView
import app.presenter.TransferContract

interface PresenterView<V : TransactionView> : TransferContract<V>
