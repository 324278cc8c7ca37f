/*
 * A settings screen that shows a list of setting models and reports item clicks.
 */
package app.settings2

import ir.mimelin.android.ui.main.sections.profile.appSetting.AppSettingModel
import splitties.views.dsl.core.Ui

interface SettingListView : Ui {
    fun setItems(items: List<AppSettingModel>)
    var itemClickListener: (AppSettingModel) -> Unit
}
