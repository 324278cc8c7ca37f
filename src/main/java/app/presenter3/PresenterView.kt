package app.presenter3

import app.presenter.TransferContract

/**
 * Adds no members; only binds TransferContract's view type to V.
 */
interface PresenterView<V> : TransferContract<V>
