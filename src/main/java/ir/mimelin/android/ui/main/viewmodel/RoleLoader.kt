/*
 * Fetches roles via getMyRoles on the view model's data manager and returns them unchanged.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.model.MyRoleResponse

class RoleLoader(private val viewModel: MainViewModel) {

    suspend fun load(): MyRoleResponse {
        return viewModel.dataManager.getMyRoles()
    }
}
