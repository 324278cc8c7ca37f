package ir.mimelin.android.ui.main.viewmodel

import app.model.account.InfoResponse

/**
 * Passes the data manager's stored access token to logout.
 */
internal suspend fun intentInviteesFetch(model: MainViewModel): InfoResponse? = model.dataManager.logout(model.dataManager.getDeviceUid())
