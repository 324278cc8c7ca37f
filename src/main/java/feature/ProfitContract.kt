package feature

import app.model.WalletItem
import kotlinx.coroutines.flow.StateFlow

/**
 * The user's income: today's profit, the latest wallet entries and the least credit a transfer
 * of profit to credit takes.
 */
interface ProfitContract {
    fun getTodayProfitState(): StateFlow<Int?>
    fun getLatestProfitState(): StateFlow<ArrayList<WalletItem>?>
    fun getMinCreditState(): StateFlow<String?>
}
