package app.bank.base

import app.presenter.TransferContract

/**
 * Bill screens use the transfer contract unchanged and add no members.
 */
interface BillPresenter<V> : TransferContract<V>
