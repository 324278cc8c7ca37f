/*
 * Fetches detailed refer ids through the view model's data manager and returns them unchanged.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.model.ReferIdResponse

class ReferIdsLoader(private val viewModel: MainViewModel) {

    suspend fun load(): ReferIdResponse {
        return viewModel.dataManager.getDetailedReferIds()
    }
}
