/*
 * Persists app state in a private SharedPreferences file: login mode, tokens, user profile and
 * phone, device id, notification id, settings, onboarding flag, recent phone numbers, bills,
 * recent airports and saved destination cards. Most object values are turned into JSON with Gson,
 * passed through AppHelper.encodeBase64 and stored; reads use AppHelper.decodeBase64 and then
 * Gson. Saved destination cards differ: they are stored as plain JSON. List entries are changed
 * read-modify-write: a getter loads the whole list, a mutator changes it, and the whole list is
 * written back. Every write uses apply(), which updates in-memory values at once and writes to
 * disk asynchronously.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import app.model.RecentlyUsedBills
import app.model.RecentlyUsedNumbers
import app.model.UserPhoneNumber
import app.model.search.Airport
import app.selection.LastSelectedAirport
import app.settings.SettingModel
import app.util.AppHelper
import app.util.logInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ir.mimelin.android.Base
import ir.mimelin.android.data.preferences.model.SavedDestinationCard
import ir.mimelin.android.utils.LoginMode

/**
 * Implements PreferenceHelper; the caller-supplied Gson handles every object read and write, so
 * its configuration sets the stored JSON shape.
 */
class AppPreferenceHelper constructor(
    context: Context,
    prefFileName: String, gson: Gson
) : PreferenceHelper {

    /**
     * Opened once per instance with MODE_PRIVATE; every key in the companion object lives in this
     * one file named by prefFileName.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)

    private val fileName = prefFileName
    private val gson = gson

    // Most recently selected airports first
    private class AirportTimeComparator : Comparator<LastSelectedAirport> {
        /**
         * Arguments are swapped so larger, newer times sort first, e.g. times 100 and 200 order as
         * 200, 100.
         */
        override fun compare(o1: LastSelectedAirport, o2: LastSelectedAirport): Int {
            return compareValues(o2.time, o1.time)
        }
    }

    /**
     * Adds a number to the recent list only when it is new. It is skipped if its phoneNumber
     * matches a favorite of the stored profile, the stored user phone, or an entry already in the
     * recent list.
     */
    override fun saveRecentNumber(number: UserPhoneNumber) {
        val usedNumbers = getUsedNumbers()
        var foundedInLists = false
        // With no stored profile getUserInfo returns null, and this check is skipped.
        getUserInfo()?.favoriteNumbers?.forEach {
            if (number.phoneNumber == it.phoneNumber) foundedInLists = true
        }
        if (getUserPhone() == number.phoneNumber) foundedInLists = true
        usedNumbers.recentlyUsedNumbers.forEach {
            if (number.phoneNumber == it.phoneNumber) foundedInLists = true
        }

        if (foundedInLists) return

        // Caps the list at 10: with ten entries, the oldest one at index 0 is dropped before the new
        // number is appended.
        if (usedNumbers.recentlyUsedNumbers.size == 10) {
            usedNumbers.recentlyUsedNumbers.removeAt(0)
        }
        // New numbers go on the end, so in this method's ordering index 0 holds the oldest entry,
        // the one dropped at the cap.
        usedNumbers.recentlyUsedNumbers.add(number)
        saveUsedNumbers(usedNumbers)
    }

    /**
     * Keeps up to three recent airports. An airport already stored (matched by ==) only gets its
     * time refreshed. Otherwise a new entry stamped with the current time is added, and one entry
     * is dropped first when three are stored.
     */
    override fun saveSelectedAirport(airport: Airport) {

        val airports = getSelectedAirports()

        var existingFound = false

        airports.forEach {
            if (it.airport == airport) {
                existingFound = true
                logInfo("AppPreferenceHelper , the airport found. updating time.")
                it.time = System.currentTimeMillis()
            }
        }

        if (!existingFound) {
            if (airports.size >= 3) {
                logInfo("AppPreferenceHelper , max size of selected airports reached.")
                // getSelectedAirports returns the list sorted newest first, so the last index is
                // the oldest selection; e.g. with three stored, one is removed and the new one
                // added, leaving three.
                airports.removeAt(airports.lastIndex)
            }
            logInfo("AppPreferenceHelper , the airport not found. adding it.")

            airports.add(LastSelectedAirport(System.currentTimeMillis(), airport))
        }

        // Order in the saved list does not matter, because getSelectedAirports sorts again on
        // every read.
        val jsonData = gson.toJson(airports)

        prefs.edit().putString(lastAirportKey, AppHelper.encodeBase64(jsonData)).apply()
    }

    override fun getNotificationId(): String? {
        return prefs.getString(notificationIdKey, null)
    }

    override fun setNotificationId(id: String) {
        prefs.edit().putString(notificationIdKey, id).apply()
    }

    /**
     * Returns an empty list when nothing is stored or when parsing the stored JSON throws.
     */
    override fun getSavedDestinationCards(): ArrayList<SavedDestinationCard> {
        val type = object : TypeToken<ArrayList<SavedDestinationCard>>() {}.getType()
        // This key holds plain Gson JSON, so no decode step comes before parsing.
        val savedCardsJson: String? = prefs.getString(savedDestinationCardsKey, "")
        var cards: ArrayList<SavedDestinationCard> = ArrayList()
        if (!savedCardsJson.isNullOrEmpty()) {
            try {
                cards = gson.fromJson(savedCardsJson, type)
            } catch (e: Exception) {
                cards = ArrayList()
            }
        }
        return cards
    }

    /**
     * A missing or empty value yields a default RecentlyUsedBills(); any other value is decoded
     * and parsed.
     */
    override fun getUserBill(): RecentlyUsedBills {
        val recentlyUsedBillsData = prefs.getString(userBillKey, "")
        return if (recentlyUsedBillsData == null || recentlyUsedBillsData == "") {
            RecentlyUsedBills()
        } else {
            gson.fromJson(AppHelper.decodeBase64(recentlyUsedBillsData), RecentlyUsedBills::class.java)
        }
    }

    /**
     * A missing key returns the default "", which maps to a default SettingModel(); any other
     * value is decoded and parsed.
     */
    override fun getSetting(): SettingModel {
        val settingJsonData = prefs.getString(settingKey, "")
        return if (settingJsonData == "") SettingModel() else gson.fromJson(
            AppHelper.decodeBase64(settingJsonData!!),
            SettingModel::class.java
        )
    }

    override fun setSetting(setting: SettingModel) {
        val hex = AppHelper.encodeBase64(gson.toJson(setting))
        prefs.edit().putString(settingKey, hex).apply()
    }

    /**
     * Matches by phoneNumber. On a match it removes the entry, saves the list and returns true;
     * with no match it writes nothing and returns false. The loop keeps the last matching index,
     * so if several entries share a number only that one is removed.
     */
    override fun removeRecentNumber(number: UserPhoneNumber): Boolean {
        val usedNumbers = getUsedNumbers()
        val recentlyUsedNumbersIterator = usedNumbers.recentlyUsedNumbers
        var position = -1
        recentlyUsedNumbersIterator.indices.forEach {
            if (recentlyUsedNumbersIterator[it].phoneNumber == number.phoneNumber)
                position = it
        }
        if (position != -1) {
            usedNumbers.recentlyUsedNumbers.removeAt(position)
            saveUsedNumbers(usedNumbers)
            return true
        }
        return false
    }

    /**
     * Defaults to the logged-out mode's type when nothing has been stored.
     */
    override fun getLoggedInMode(): Int {
        return prefs.getInt(loggedInModeKey, LoginMode.LOGGED_IN_MODE_LOGGED_OUT.type)
    }

    override fun saveUsedNumbers(usedNumbers: RecentlyUsedNumbers) {
        prefs.edit().putString(recentNumbersKey, AppHelper.encodeBase64(gson.toJson(usedNumbers))).apply()
    }

    /**
     * Stores the mode's integer type, which getLoggedInMode reads back; before that it sets
     * isActive to false on the Base instance.
     */
    override fun setLoggedInMode(mode: LoginMode) {
        (Base.getInstance() as Base).isActive = false
        prefs.edit().putInt(loggedInModeKey, mode.type).apply()
    }

    /**
     * Returns null when no profile is stored, and also after setUserInfo(null), because that
     * stores an empty string.
     */
    override fun getUserInfo(): app.model.UserProfile? {
        val profileJsonData = prefs.getString(userInfoKey, "")
        return if (profileJsonData == null || profileJsonData == "") {
            null
        } else {
            gson.fromJson(AppHelper.decodeBase64(profileJsonData), app.model.UserProfile::class.java)
        }
    }

    override fun setUserInfo(userProfile: app.model.UserProfile?) {
        val profileEncodedJson =
            if (userProfile == null) null else AppHelper.encodeBase64(gson.toJson(userProfile))
        prefs.edit().putString(userInfoKey, profileEncodedJson ?: "").apply()
    }

    /**
     * A missing token reads as an empty string; setAccessToken(null) removes the key in
     * SharedPreferences, so it also reads back as empty.
     */
    private val accessToken: String
        get() = prefs.getString(accessTokenKey, "")!!

    private val tokenType: String
        get() = prefs.getString(tokenTypeKey, "")!!

    /**
     * Joins token type and access token with one space, e.g. "Bearer" and "abc" give "Bearer abc";
     * with neither stored the result is a single space.
     */
    fun getAuthorizationHeader(): String {
        return String.format("%s %s", tokenType, accessToken)
    }

    override fun setShowOnboarding(show: Boolean) {
        prefs.edit().putBoolean(showOnboardingKey, show).apply()
    }

    override fun setTokenType(tokenType: String) {
        prefs.edit().putString(tokenTypeKey, tokenType).apply()
    }

    /**
     * On first use, gets an id from AppHelper.getAndroidId and stores it, so later calls return
     * the stored value.
     */
    override fun getDeviceUid(): String {
        val deviceUID = prefs.getString(deviceUidKey, "")
        if (deviceUID.equals("") || deviceUID == null) {
            val newUID = AppHelper.getAndroidId()
            setDeviceUid(newUID)
            return newUID
        }
        return deviceUID
    }

    private fun setDeviceUid(deviceUID: String) {
        prefs.edit().putString(deviceUidKey, deviceUID).apply()
    }

    /**
     * Returns an empty string when no phone is stored; saveRecentNumber compares numbers against
     * this value.
     */
    override fun getUserPhone() = prefs.getString(userPhoneKey, "")!!

    override fun setUserPhone(phone: String) {
        prefs.edit().putString(userPhoneKey, phone).apply()
    }

    override fun setRefreshToken(refreshToken: String) {
        prefs.edit().putString(refreshTokenKey, refreshToken).apply()
    }

    /**
     * Defaults to false, so it returns true only after setShowOnboarding(true).
     */
    override fun shouldShowOnboarding(): Boolean = prefs.getBoolean(showOnboardingKey, false)

    /**
     * Appends a card to the stored list without checking for duplicates. An exception while
     * loading, serializing or writing is printed and swallowed, and the stored list is left
     * unchanged.
     */
    override fun saveDestinationCard(transactionIdentifier: String, destinationCardNumber: String) {
        try {
            val type = object : TypeToken<ArrayList<SavedDestinationCard>>() {}.getType()
            val savedCards = getSavedDestinationCards()
            savedCards.add(SavedDestinationCard(transactionIdentifier, destinationCardNumber))
            val updatedCardsJson = gson.toJson(savedCards, type)
            prefs.edit().putString(savedDestinationCardsKey, updatedCardsJson).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Missing or empty storage yields a new RecentlyUsedNumbers(); saveRecentNumber and
     * removeRecentNumber change its recentlyUsedNumbers list in place before saving it back.
     */
    override fun getUsedNumbers(): RecentlyUsedNumbers {
        val usedNumbersJsonData = prefs.getString(recentNumbersKey, "")
        return if (usedNumbersJsonData == null || usedNumbersJsonData == "") RecentlyUsedNumbers() else gson.fromJson(
            AppHelper.decodeBase64(usedNumbersJsonData),
            RecentlyUsedNumbers::class.java
        )
    }

    override fun setAccessToken(token: String?) {
        prefs.edit().putString(accessTokenKey, token).apply()
    }

    /**
     * Storage keys; renaming one leaves data saved under the old name unreachable by this class.
     */
    companion object {
        private val loggedInModeKey = "PREF_KEY_USER_LOGGED_IN_MODE"
        private val userInfoKey = "PREF_KEY_USER_INFO"
        private val userPhoneKey = "PREF_KEY_USER_PHONE"
        private val userBillKey = "PREF_KEY_USER_BILL"
        private val recentNumbersKey = "PREF_KEY_USER_RECENTLY_NUMBERS"
        private val settingKey = "PREF_KEY_SETTING"
        private val deviceUidKey = "PREF_UNIQUE_ID"
        private val notificationIdKey = "PREF_NOTIFICATION_ID"

        private val accessTokenKey = "PREF_KEY_ACCESS_TOKEN"
        private val refreshTokenKey = "PREF_KEY_REFRESH_TOKEN"
        private val tokenTypeKey = "PREF_KEY_TOKEN_TYPE"

        private val lastAirportKey = "PREF_KEY_LAST_AIRPORT"

        private val savedDestinationCardsKey = "PREF_SAVED_DESTINATION_CARDS"

        private val showOnboardingKey = "PREF_SHOW_ONBOARDING"
    }

    /**
     * Decodes and parses the stored airport list, or falls back to an empty list when nothing is
     * stored or parsing throws. It sorts the list newest first before returning it, which
     * saveSelectedAirport relies on when dropping the last entry.
     */
    override fun getSelectedAirports(): ArrayList<LastSelectedAirport> {
        val jsonData = prefs.getString(lastAirportKey, "")
        logInfo("AppPreferenceHelper , selected last airport.data is:  ${jsonData}")

        var airports : ArrayList<LastSelectedAirport>

        if (jsonData == null || jsonData == "") {
            logInfo("AppPreferenceHelper , selected last airport is empty. ${jsonData}")
            airports = ArrayList<LastSelectedAirport>()
        }else {
            try {
                logInfo("AppPreferenceHelper , selected last airport converting to array list.")
                airports = gson.fromJson(AppHelper.decodeBase64(jsonData),object: TypeToken<ArrayList<LastSelectedAirport>>() {}.type)
            }catch (e: Exception) {
                logInfo("AppPreferenceHelper , selected last airport failed to converting to array list.")
                e.printStackTrace()
                airports = ArrayList<LastSelectedAirport>()
            }
        }

        airports.sortWith(AirportTimeComparator())

        return airports

    }

}
