package app.presenter2

import app.presenter.TransferContract

/**
 * Declares no members beyond those of TransferContract.
 */
interface PresenterContract<V> : TransferContract<V>
