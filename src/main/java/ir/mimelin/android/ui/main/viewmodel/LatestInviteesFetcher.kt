/*
 * Suspends while loading the latest invitees from the data manager, with no parameters.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.model.ReferredPersonsResponse

suspend fun fetchLatestInvitees(model: MainViewModel): ReferredPersonsResponse {
    return model.dataManager.getLatestInvitees()
}
