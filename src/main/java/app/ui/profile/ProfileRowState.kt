/*
 * Adds to BaseView a role StateFlow, an optional SettingModel badge, mutable selection and
 * elevation, and a read-only expanded flag.
 */
package app.ui.profile

import app.channel.view.BaseView
import app.model.MyRoleResponse.Data.Role
import app.settings.SettingModel
import kotlinx.coroutines.flow.StateFlow

interface ProfileRowState : BaseView {
    val items2: StateFlow<Role?>
    val badge: SettingModel?
    var isSelected: Boolean
    var elevation: Float
    val isExpanded: Boolean
}
