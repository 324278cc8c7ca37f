/*
 * Suspends while fetching the pre-registered friends from the view model's data manager, without
 * parameters.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.model.PreregisterFriends

suspend fun fetchPreRegisteredFriends(model: MainViewModel): PreregisterFriends {
    return model.dataManager.getPreregisterFriends()
}
