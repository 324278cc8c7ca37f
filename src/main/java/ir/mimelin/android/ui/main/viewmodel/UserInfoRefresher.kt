/*
 * Fetches user info through the data manager's fetchUserInfo and returns it unchanged.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.model.account.UserInfoResponse

class UserInfoRefresher(private val viewModel: MainViewModel) {

    suspend fun refresh(): UserInfoResponse {
        return viewModel.dataManager.fetchUserInfo()
    }
}
