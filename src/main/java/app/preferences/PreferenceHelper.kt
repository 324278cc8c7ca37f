/*
 * Declares the persisted-state operations: login mode and tokens, user profile and phone, device
 * and notification ids, settings, onboarding flag, recent numbers and bills, recent airports and
 * saved destination cards. In AppPreferenceHelper, most getters return defaults or empty
 * containers when nothing is stored; getNotificationId and getUserInfo can return null.
 */
package app.preferences

import app.model.RecentlyUsedBills
import app.model.RecentlyUsedNumbers
import app.model.UserPhoneNumber
import app.model.search.Airport
import app.selection.LastSelectedAirport
import app.settings.SettingModel
import ir.mimelin.android.data.preferences.model.SavedDestinationCard
import ir.mimelin.android.utils.LoginMode

interface PreferenceHelper {

    /**
     * Skips numbers already known as favorites, the user's own phone or recent entries.
     */
    fun saveRecentNumber(number: UserPhoneNumber)

    fun saveSelectedAirport(airport: Airport)

    fun getNotificationId(): String?
    fun setNotificationId(id: String)

    fun getSavedDestinationCards(): ArrayList<SavedDestinationCard>

    fun getUserBill(): RecentlyUsedBills

    fun getSetting(): SettingModel
    fun setSetting(setting: SettingModel)

    /**
     * Returns whether a matching number was found and removed.
     */
    fun removeRecentNumber(number: UserPhoneNumber): Boolean

    fun getLoggedInMode(): Int

    fun saveUsedNumbers(usedNumbers: RecentlyUsedNumbers)

    fun setLoggedInMode(mode: LoginMode)

    fun getUserInfo(): app.model.UserProfile?
    fun setUserInfo(userProfile: app.model.UserProfile?)

    fun setShowOnboarding(show: Boolean)

    fun setTokenType(tokenType: String)

    /**
     * Returns a stored id, creating and storing one on first call.
     */
    fun getDeviceUid(): String

    fun getUserPhone(): String
    fun setUserPhone(phone: String)

    fun setRefreshToken(refreshToken: String)

    fun shouldShowOnboarding(): Boolean

    /**
     * Appends to the existing list of saved cards.
     */
    fun saveDestinationCard(transactionIdentifier: String, destinationCardNumber: String)

    fun getUsedNumbers(): RecentlyUsedNumbers

    fun setAccessToken(token: String?)

    fun getSelectedAirports(): ArrayList<LastSelectedAirport>
}
