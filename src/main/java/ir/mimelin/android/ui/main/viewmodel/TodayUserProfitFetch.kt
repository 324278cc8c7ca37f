/*
 * Fetches the wallet's daily overall figures, sending the daily profit request as a parameter map.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.model.DailyProfitRequest
import app.model.DailyProfitResponse

private suspend fun todayUserProfitFetch(model: MainViewModel, request: DailyProfitRequest): DailyProfitResponse? = model.dataManager.fetchWalletDailyOverall(request.toMap())
