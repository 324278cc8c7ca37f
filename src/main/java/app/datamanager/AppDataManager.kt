package app.datamanager

import app.data.debitcard.DebitCardDao
import app.network.ApiHelperImpl
import app.network.ApiService
import app.preferences.AppPreferenceHelper
import app.preferences.PreferenceHelper
import ir.mimelin.android.utils.LoginMode
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The data manager: server calls go to the API helper, stored values to the preferences and
 * cards to the card database. It hands the preferences to the API helper, whose protected client
 * reads the Authorization header from them.
 */
@Singleton
class AppDataManager @Inject constructor(
    private val apiHelper: ApiHelperImpl,
    private val preferences: AppPreferenceHelper,
    cards: DebitCardDao
) : PaymentCallback2, PreferenceHelper by preferences, ApiService by apiHelper, DebitCardDao by cards {

    init {
        apiHelper.mPreferencesHelper = preferences
    }

    /** Signed in at the server; a guest or a signed-out user is not. */
    override val isAuthorized: Boolean
        get() = getLoggedInMode() == LoginMode.LOGGED_IN_MODE_SERVER.type

    /** A guest may go on without signing in. */
    override fun canRetry(): Boolean = getLoggedInMode() == LoginMode.LOGGED_IN_MODE_GUEST.type

    /** Signs the user out on this device: the tokens and the profile are dropped. */
    override fun dismiss() {
        setAccessToken(null)
        setRefreshToken("")
        setTokenType("")
        setUserInfo(null)
        setLoggedInMode(LoginMode.LOGGED_IN_MODE_LOGGED_OUT)
    }

    /** Stores a new session; the protected client sends it once it is rebuilt (see clear()). */
    override fun submitTransfer(loggedInMode: LoginMode, accessToken: String, refreshToken: String, tokenType: String) {
        setAccessToken(accessToken)
        setRefreshToken(refreshToken)
        setTokenType(tokenType)
        setLoggedInMode(loggedInMode)
    }
}
