package ru.seltatra.velobike.util

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import ru.seltatra.velobike.data.Entities.AppLocale
import ru.seltatra.velobike.data.Entities.CountryData
import ru.seltatra.velobike.data.repository.SettingsRepository

/**
 * Reads the country list that ships with the app (assets/countries.csv, one country a line:
 * code;Russian name;English name;phone code;phone mask) for the phone code picker. The shown name
 * follows the app's language.
 */
@Singleton
class CountryLoader @Inject constructor(
    private val context: Context,
    private val settingsRepository: SettingsRepository
) {
    companion object {
        const val COUNTRIES_ASSET = "countries.csv"
    }

    /**
     * The asset is read again on every call and nothing is cached. The shown name is fixed when
     * loaded, so a language change needs a new call.
     */
    fun LoadCountries(): List<CountryData> {
        val isRussian = settingsRepository.appLocale == AppLocale.Ru
        // useLines closes the stream when the block ends, so toList must stay inside it. Lines
        // with fewer than five fields are skipped and extra fields are ignored.
        return context.assets.open(COUNTRIES_ASSET).bufferedReader(Charsets.UTF_8).useLines { lines ->
            lines.map { it.trim() }
                .filter { it.isNotEmpty() && !it.startsWith("#") }
                .map { it.split(';') }
                .filter { it.size >= 5 }
                .map { CountryData(it[0], if (isRussian) it[1] else it[2], it[1], it[2], it[3], it[4]) }
                .toList()
        }
    }
}
