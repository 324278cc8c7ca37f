/*
 * Suspends while fetching the profit-to-credit limits from the data manager, returning the
 * response as is.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.model.payment.ProfitToCreditResponse

suspend fun fetchMinCreditTransfer(model: MainViewModel): ProfitToCreditResponse {
    return model.dataManager.getProfitToCreditLimits()
}
