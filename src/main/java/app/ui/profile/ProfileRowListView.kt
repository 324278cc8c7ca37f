package app.ui.profile

import app.model.MyRoleResponse.Data.Role
import app.model.UserProfile
import ir.mimelin.android.ui.main.sections.profile.ProfileRowModel
import splitties.views.dsl.core.Ui

interface ProfileRowListView : Ui {

    fun setProfile(profile: UserProfile)

    /**
     * Null is accepted here alongside a list.
     */
    fun setItems(items: List<ProfileRowModel>?)

    fun setOnToggleListener(lambda: (Boolean) -> Unit)

    fun setDynamic(dynamic: Role.Dynamic?)

    fun setLoading(loading: Boolean)
}
