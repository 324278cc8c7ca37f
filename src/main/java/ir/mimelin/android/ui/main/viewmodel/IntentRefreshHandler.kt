package ir.mimelin.android.ui.main.viewmodel

import app.network.safeApiCall

private suspend fun intentRefreshHandler(model: MainViewModel) {
    // With a null navigator the UI steps are skipped, but local data is still cleared.
    model.navigator?.showLoading()
    safeApiCall(navigator = model.navigator) { intentInviteesFetch(model) }

    model.navigator?.hideLoading()

    model.dataManager.clear()
    model.dataManager.dismiss()
    model.dataManager.setShowOnboarding(false)

    model.navigator?.onRefresh()
}
