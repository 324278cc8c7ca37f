/*
 * Calls logout through safeApiCall while progress is shown, then clears local data, turns off
 * onboarding and asks the navigator to refresh.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.network.safeApiCall

internal suspend fun intentRefreshHandler(model: MainViewModel) {
    model.getNavigator()?.showProgress2()
    safeApiCall(view = model.getNavigator()) { intentInviteesFetch(model) }

    model.getNavigator()?.hideLoading()

    model.dataManager.clear()
    model.dataManager.dismiss()
    model.dataManager.setShowOnboarding(false)

    model.getNavigator()?.onRefresh()
}
