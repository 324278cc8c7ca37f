/*
 * Declares the Ui contract for a profile row list: callers supply row items, a user for row
 * clicks, a toggle callback, a Role.Dynamic value and a loading flag.
 */
package app.ui.profile

import app.model.MyRoleResponse.Data.Role
import app.model.UserProfile
import ir.mimelin.android.ui.main.sections.profile.ProfileRowModel
import splitties.views.dsl.core.Ui

interface ProfileRowListView : Ui {

    fun setOnRowClickListener(user: UserProfile)

    fun setItems(mutableList: List<ProfileRowModel>)

    fun setOnToggleListener(lambda: (Boolean) -> Unit)

    fun setDynamic(dynamic: Role.Dynamic)

    fun setLoading(loading: Boolean)
}
