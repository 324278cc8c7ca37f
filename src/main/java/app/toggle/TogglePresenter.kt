package app.toggle

import app.presenter.TransferContract

/**
 * Presenter exposing a single on/off state to its view.
 */
interface TogglePresenter<V> : TransferContract<V> {
    fun setEnabled(enabled: Boolean)
    fun isEnabled(): Boolean
}
