/*
 * Presenter contract for reading and saving the stored settings model.
 */
package app.settings2

import app.presenter.TransferContract
import app.fragment.TransactionView
import app.settings.SettingModel

internal interface SettingMvpPresenter<V : TransactionView> : TransferContract<V> {
    fun getSettingModel(): SettingModel?
    fun setSettingModel(setting: SettingModel)
}
