/*
 * Presenter contract for loading data and inquiring with a code, bound to a SettingsView.
 */
package payment

import app.presenter.TransferContract
import app.settings.SettingsView

interface PaymentView<V : SettingsView> : TransferContract<V> {
    fun loadData()
    fun inquire(code : String)
}
