/*
 * Deletes the refer id given at construction through the data manager and returns its nullable
 * info response.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.model.account.InfoResponse

class ReferIdDeleter(
    private val viewModel: MainViewModel,
    private val referId: String
) {

    suspend fun delete(): InfoResponse? {
        return viewModel.dataManager.deleteReferId(referId)
    }
}
