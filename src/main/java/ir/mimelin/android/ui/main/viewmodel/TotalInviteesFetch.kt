/*
 * Fetches user info through the data manager; the declared result type is non-null.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.model.account.UserInfoResponse

private suspend fun totalInviteesFetch(model: MainViewModel): UserInfoResponse = model.dataManager.fetchUserInfo()
