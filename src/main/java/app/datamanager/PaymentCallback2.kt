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

    /** Sets the login mode that isAuthorized reads: a server session, or signed out. */
    fun setAuthorized(authorized: Boolean) =
        setLoggedInMode(if (authorized) LoginMode.LOGGED_IN_MODE_SERVER else LoginMode.LOGGED_IN_MODE_LOGGED_OUT)

    fun submitTransfer(loggedInMode: LoginMode, accessToken: String, refreshToken: String, tokenType: String)

    /**
     * Drops the API clients and the stored session, so the next sign-in starts clean.
     */
    fun clearSession() {
        clear()
        dismiss()
    }
}
