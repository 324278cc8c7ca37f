package ir.mimelin.android.ui.main.viewmodel

import app.model.account.InfoResponse

/**
 * Passes the device UID to logout. The access token goes in the protected client's Authorization header.
 */
internal suspend fun intentInviteesFetch(model: MainViewModel): InfoResponse? = model.dataManager.logout(model.dataManager.getDeviceUid())
