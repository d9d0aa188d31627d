/*
 * Supplies device and app metadata: locale, model, platform name, API level, language code, a
 * fixed version string and the signed-in user's id. Each property is recomputed on every read, and
 * langCode is derived from appLocale, so both follow the current system configuration.
 */
package ru.seltatra.velobike.data.repository

import android.content.Context
import android.content.res.Resources
import android.os.Build
import javax.inject.Inject
import javax.inject.Singleton
import ru.seltatra.velobike.data.Entities.AppLocale

interface SettingsRepository {

    val appLocale: AppLocale

    val deviceName: String
    val platform: String
    val platformVersion: String
    val langCode: String
    val appVersion: String
    suspend fun getUserId(): String

    @Singleton
    class Repository @Inject constructor(context: Context, private val authManager: AuthManager) : SettingsRepository {
        override val appLocale: AppLocale
            get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Below API 24 only the single system locale is checked, and it must equal "ru-ru"
                // after lowercasing, so "ru" alone gives En.
                if (Resources.getSystem().configuration.locale.toLanguageTag().lowercase() == "ru-ru") AppLocale.Ru else AppLocale.En
            } else {
                // From API 24 the tags form a comma-separated list in priority order, and only its
                // start is tested, ignoring case: "ru-RU,en-US" gives Ru, while "en-US,ru-RU"
                // gives En.
                if (Resources.getSystem().configuration.locales.toLanguageTags().startsWith("ru", true)) AppLocale.Ru else AppLocale.En
            }
        override val deviceName: String
            get() {
                return Build.MODEL
            }
        override val platform: String
            get() {
                return "Android"
            }
        override val langCode: String
            get() {
                return when (appLocale) {
                    AppLocale.Ru -> {
                        "ru"
                    }
                    AppLocale.En -> {
                        "en"
                    }
                }
            }
        override val appVersion: String
            get() {
                return "3.3.400 1618590333"
            }
        override suspend fun getUserId(): String {
            // Returns an empty string instead of null when no user is authenticated.
            return authManager.getAuthenticatedUser()?.userId ?: ""
        }
        override val platformVersion: String
            get() {
                // This is the numeric API level, for example "30", not the release name.
                return Build.VERSION.SDK_INT.toString()
            }
    }
}
