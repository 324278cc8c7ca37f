/*
 * Suspends while loading the latest wallet entries, passing the caller's filter map straight
 * through.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.model.WalletDetailResponse

/**
 * A null result goes back to the caller as is.
 */
suspend fun fetchLatestProfitList(model: MainViewModel, filterMap: Map<String, String>): WalletDetailResponse? {
    return model.dataManager.fetchLatestWallet(filterMap)
}
