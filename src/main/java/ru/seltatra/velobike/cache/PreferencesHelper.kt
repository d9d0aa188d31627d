/*
 * Gives typed read and write access to the app's stored state, using Android SharedPreferences
 * files for session, persistent, UI and per-user data and SecurePreferences for the saved login
 * and password. The three fixed files are opened once at construction. Per-user files are opened
 * by name on each call from PREF_USER plus a user id. Getters return a fixed default (false, 0, -1
 * or an empty string) when a key is absent, so callers cannot tell a missing value from a stored
 * default. Every plain-preferences setter uses apply(), which updates the in-memory values at once
 * and writes to disk in the background.
 */
package ru.seltatra.velobike.cache

import android.content.Context
import android.content.SharedPreferences
import de.adorsys.android.securestoragelibrary.SecurePreferences
import javax.inject.Inject
import javax.inject.Singleton
import ru.seltatra.velobike.ui.Activities.RegistrationActivity

/**
 * Singleton scope gives one instance per injection component; the held Context serves both the
 * fixed files and the per-user files opened on demand.
 */
@Singleton
class PreferencesHelper @Inject constructor(val context: Context) {
    /**
     * Holds tokens, expiry, cache dates and counters; cleanData wipes this whole file, while
     * removeTokens deletes only four of its keys.
     */
    private val sessionPreferences: SharedPreferences =
        context.getSharedPreferences(PREF_SESSION, Context.MODE_PRIVATE)
    /**
     * Survives cleanData, so biometric and tracking flags, the last login, the banner day and
     * confirmed rides outlive a session reset.
     */
    private val persistentPreferences: SharedPreferences =
        context.getSharedPreferences(PREF_PERSISTENT, Context.MODE_PRIVATE)
    /**
     * Holds only the registration form draft, which cleanUiStates erases.
     */
    private val uiPreferences: SharedPreferences =
        context.getSharedPreferences(UI_PREF, Context.MODE_PRIVATE)

    /**
     * Written only through setTokenValid; removeTokens leaves this key in place, so it changes
     * only through that setter or cleanData.
     */
    val tokenValid: Boolean
        get() = sessionPreferences.getBoolean("token_valid", false)

    /**
     * Stored exactly as passed to setCreationTime, with no unit conversion here.
     */
    val creationTime: Long
        get() = sessionPreferences.getLong("creation_time", 0)

    /**
     * The elvis turns a null from SecurePreferences into an empty string, so callers never see
     * null.
     */
    val lastLoginSafe: String
        get() = SecurePreferences.getStringValue(context, "last_login_safe", "") ?: ""

    val lastPasswordSafe: String
        get() = SecurePreferences.getStringValue(context, "last_password_safe", "") ?: ""

    val biometricEnabled: Boolean
        get() = persistentPreferences.getBoolean("biometric_enabled", false)

    val biometricAfterFail: Boolean
        get() = persistentPreferences.getBoolean("biometric_failed", false)

    val isTrackingEnabled: Boolean
        get() = persistentPreferences.getBoolean("tracking", false)

    val updateCurrentLocationNeeded: Boolean
        get() = sessionPreferences.getBoolean("update_current_location", false)

    val expires: Long
        get() = sessionPreferences.getLong("expires_in", 0)

    val lastCacheTime: Long
        get() = sessionPreferences.getLong(PREF_KEY_LAST_CACHE, 0)

    val configStale: Boolean
        get() = persistentPreferences.getBoolean("config_stale", false)

    /**
     * DeprecationLevel.ERROR makes any Kotlin reference to this property fail to compile; the key
     * itself is still erased by cleanData.
     */
    @Deprecated("Old auth flow", level = DeprecationLevel.ERROR)
    val reauthNeeded: Boolean
        get() = sessionPreferences.getBoolean("reauth_needed", false)

    /**
     * Builds a new state object on every read, so after cleanUiStates it returns blank strings and
     * agreement false.
     */
    val registrationUi: RegistrationActivity.RegistrationUiState
        get() = RegistrationActivity.RegistrationUiState(
            firstName = uiPreferences.getString(firstNameStateKey, "") ?: "",
            secondName = uiPreferences.getString(secondNameStateKey, "") ?: "",
            phone = uiPreferences.getString(phoneStateKey, "") ?: "",
            email = uiPreferences.getString(emailStateKey, "") ?: "",
            agreement = uiPreferences.getBoolean(agreementStateKey, false)
        )

    /**
     * Returns an empty string when no token is stored, for example after removeTokens or
     * cleanData.
     */
    fun getAccessToken(): String {
        return sessionPreferences.getString("access_token", "") ?: ""
    }

    fun getRefreshToken(): String {
        return sessionPreferences.getString("refresh_token", "") ?: ""
    }

    /**
     * Per-user values live in a separate file named PREF_USER + userId with no separator. For
     * example, userId "42" gives "ru.seltatra.velobike.user_preferences42". An empty userId falls
     * back to the bare PREF_USER file.
     */
    fun getBannersShowCount(userId: String): Long {
        val prefName = PREF_USER + userId
        var banners = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        return banners.getLong("banners_show_count", 0)
    }

    /**
     * Uses the same per-user file as getBannersShowCount, so both values are scoped to one userId.
     */
    fun getBannersShowQuantityLeft(userId: String): Long {
        return context.getSharedPreferences(
            PREF_USER + userId, Context.MODE_PRIVATE
        ).getLong("banners_quantity_left", 0)
    }

    /**
     * The default of -1 is returned until setBannersShownDay has stored a value.
     */
    fun getBannersShownDay(): Int {
        return persistentPreferences.getInt("banners_shown_day", -1)
    }

    fun getLastBannersText(userId: String): String {
        val prefName = PREF_USER + userId
        var bannersText = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        return bannersText.getString("last_banners_text", "") ?: ""
    }

    /**
     * The key embeds the login, so login "user1" reads "confirmed_ride_user1"; each login keeps
     * its own last ride in the persistent file.
     */
    fun getLastConfirmedRide(userLogin: String): String {
        return persistentPreferences.getString("confirmed_ride_" + userLogin, "") ?: ""
    }

    fun getLastLogin(): String {
        return persistentPreferences.getString("lastlogin", "") ?: ""
    }

    /**
     * Kept in the session file, so cleanData resets it to 0.
     */
    val newsCacheDate: Long
        get() = sessionPreferences.getLong("news_cache_date", 0)

    fun getNotificationsCount(): Int {
        return sessionPreferences.getInt("notifications_count", 0)
    }

    fun getRidesToRate(userId: String): Int {
        return context.getSharedPreferences(
            PREF_USER + userId, Context.MODE_PRIVATE
        ).getInt("rides_to_rate", 0)
    }

    fun isDefaultSetExtracted(): Boolean {
        return persistentPreferences.getBoolean("default_set_extracted", false)
    }

    /**
     * clear() on the editor drops every key in the UI file before apply commits the change.
     */
    fun cleanUiStates() {
        uiPreferences.edit().clear().apply()
    }

    fun cleanData() {
        sessionPreferences.edit().clear().apply()
    }

    /**
     * Only these four keys are removed; token_valid, cache dates and counters in the same file
     * stay as they were.
     */
    fun removeTokens() {
        sessionPreferences.edit()
            .remove("access_token")
            .remove("refresh_token")
            .remove("expires_in")
            .remove("creation_time")
            .apply()
    }

    /**
     * All five fields go through one editor, so a single apply commits the whole form together.
     */
    fun saveRegistrationUi(state: RegistrationActivity.RegistrationUiState) {
        uiPreferences.edit()
            .putString(firstNameStateKey, state.firstName)
            .putString(secondNameStateKey, state.secondName)
            .putString(phoneStateKey, state.phone)
            .putString(emailStateKey, state.email)
            .putBoolean(agreementStateKey, state.agreement)
            .apply()
    }

    fun setExpiresInTime(expires: Long) {
        sessionPreferences.edit().putLong("expires_in", expires).apply()
    }

    fun setAccessToken(accessToken: String) {
        sessionPreferences.edit().putString("access_token", accessToken).apply()
    }

    fun setRefreshToken(refreshToken: String) {
        sessionPreferences.edit().putString("refresh_token", refreshToken).apply()
    }

    fun setCreationTime(time: Long) {
        sessionPreferences.edit().putLong("creation_time", time).apply()
    }

    fun setTokenValid(valid: Boolean) {
        sessionPreferences.edit().putBoolean("token_valid", valid).apply()
    }

    /**
     * Writes to the per-user file that getBannersShowCount reads for the same userId.
     */
    fun setBannersShowCount(userId: String, value: Long) {
        val prefName = PREF_USER + userId
        var banners = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        banners.edit().putLong("banners_show_count", value).apply()
    }

    fun setBannersShowQuantityLeft(userId: String, value: Long) {
        context.getSharedPreferences(
            PREF_USER + userId, Context.MODE_PRIVATE
        ).edit().putLong("banners_quantity_left", value).apply()
    }

    fun setBannersShownDay(value: Int) {
        persistentPreferences.edit().putInt("banners_shown_day", value).apply()
    }

    /**
     * Goes through SecurePreferences like setLastLoginSafe, so both credentials are read back with
     * lastPasswordSafe and lastLoginSafe rather than from the plain files.
     */
    fun setLastPasswordSafe(value: String) {
        SecurePreferences.setValue(context, "last_password_safe", value)
    }

    fun setLastLoginSafe(value: String) {
        SecurePreferences.setValue(context, "last_login_safe", value)
    }

    fun setLastBannersText(userId: String, value: String) {
        val prefName = PREF_USER + userId
        var bannersText = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        bannersText.edit().putString("last_banners_text", value).apply()
    }

    /**
     * Overwrites any earlier rental id stored for this login.
     */
    fun setLastConfirmedRide(userLogin: String, rentalId: String) {
        persistentPreferences.edit().putString("confirmed_ride_" + userLogin, rentalId).apply()
    }

    fun setLastLogin(value: String) {
        persistentPreferences.edit().putString("lastlogin", value).apply()
    }

    fun setNewsCacheDate(date: Long) {
        sessionPreferences.edit().putLong("news_cache_date", date).apply()
    }

    fun setNotificationsCount(value: Int) {
        sessionPreferences.edit().putInt("notifications_count", value).apply()
    }

    /**
     * Scoped to userId, so rides to rate are counted separately per user file.
     */
    fun setRidesToRate(userId: String, value: Int) {
        context.getSharedPreferences(
            PREF_USER + userId, Context.MODE_PRIVATE
        ).edit()
            .putInt("rides_to_rate", value)
            .apply()
    }

    /**
     * Stored in the persistent file, so the setting survives cleanData.
     */
    fun setBiometricEnabled(value: Boolean) {
        persistentPreferences.edit().putBoolean("biometric_enabled", value).apply()
    }

    fun setBiometricAfterFail(value: Boolean) {
        persistentPreferences.edit().putBoolean("biometric_failed", value).apply()
    }

    fun setTrackingEnabled(isEnabled: Boolean) {
        persistentPreferences.edit().putBoolean("tracking", isEnabled).apply()
    }

    fun setDefaultSetExtracted(isExtracted: Boolean) {
        persistentPreferences.edit().putBoolean("default_set_extracted", isExtracted).apply()
    }

    /**
     * Uses the shared constant key, the same one lastCacheTime reads from the session file.
     */
    fun setLastCacheTime(lastCache: Long) {
        sessionPreferences.edit().putLong(PREF_KEY_LAST_CACHE, lastCache).apply()
    }

    fun setConfigStale(state: Boolean) {
        persistentPreferences.edit().putBoolean("config_stale", state).apply()
    }

    /**
     * Deprecated at error level like reauthNeeded, so Kotlin callers cannot compile a call to it.
     */
    @Deprecated("Old auth flow", level = DeprecationLevel.ERROR)
    fun setReauthNeeded(value: Boolean) {
        sessionPreferences.edit().putBoolean("reauth_needed", value).apply()
    }

    fun setUpdateCurrentLocationNeeded(value: Boolean) {
        sessionPreferences.edit().putBoolean("update_current_location", value).apply()
    }

    /**
     * File names and keys live here so the getters, setters and per-user file names all use the
     * same strings.
     */
    companion object {
        /**
         * The five registration keys are private, so only saveRegistrationUi and registrationUi
         * touch those UI-file entries.
         */
        private val firstNameStateKey = "REGISTRATION_UI_STATE_FN"
        private val secondNameStateKey = "REGISTRATION_UI_STATE_SN"
        private val emailStateKey = "REGISTRATION_UI_STATE_EM"
        private val phoneStateKey = "REGISTRATION_UI_STATE_PH"
        private val agreementStateKey = "REGISTRATION_UI_STATE_AG"

        const val PREF_SESSION = "ru.seltatra.velobike.session_preferences"
        /**
         * Used as a prefix, not a complete file name; each per-user file name appends the user id
         * directly.
         */
        const val PREF_USER = "ru.seltatra.velobike.user_preferences"
        const val PREF_PERSISTENT = "ru.seltatra.velobike.preferences"
        const val UI_PREF = "ru.seltatra.velobike.ui_preferences"
        const val PREF_KEY_LAST_CACHE = "last_config_cache"
    }
}
