/*
 * Contract for a single settings row that has a title, a subtitle, an optional switch and an
 * optional divider.
 */
package app.settings2

import androidx.annotation.StringRes
import ir.mimelin.android.ui.main.sections.profile.appSetting.AppSettingModel
import splitties.views.dsl.core.Ui

interface SettingItemView : Ui {
    /**
     * Default binding unpacks the model into setContent, so implementations only need to handle
     * the raw fields.
     */
    fun bind(data: AppSettingModel) {
        setContent(data.title, data.subTitle, data.hasSwitch, data.hasDivider, data.switchState)
    }

    fun setContent(
        @StringRes title: Int,
        @StringRes subtitle: Int,
        hasSwitch: Boolean,
        hasDivider: Boolean,
        switchState: Boolean
    )

    fun setSwitchListener(onClickListener: (Boolean) -> Unit)
    fun toggle()
}
