/*
 * Fetches invitees through the view model's data manager and returns the response unchanged.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.model.InvitesResponse

class DeletedReferIdInviteesLoader(private val viewModel: MainViewModel) {

    suspend fun load(): InvitesResponse {
        return viewModel.dataManager.getInvitees()
    }
}
