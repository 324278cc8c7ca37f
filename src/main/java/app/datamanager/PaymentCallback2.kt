package app.datamanager

import app.data.debitcard.DebitCardDao
import app.network.ApiService
import app.preferences.PreferenceHelper
import ir.mimelin.android.utils.LoginMode

/**
 * Implementers must satisfy all three parent interfaces as well as the payment calls below.
 */
interface PaymentCallback2 : PreferenceHelper, ApiService, DebitCardDao {
    fun canRetry(): Boolean
    fun dismiss()

    val isAuthorized: Boolean
    fun submitTransfer(loggedInMode: LoginMode, accessToken: String, refreshToken: String, tokenType: String)

    /**
     * Drops the API clients and the stored session, so the next sign-in starts clean.
     */
    fun clearSession() {
        clear()
        dismiss()
    }
}
