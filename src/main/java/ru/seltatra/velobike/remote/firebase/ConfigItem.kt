/*
 * Holds one set of app settings parsed with Gson. Seven properties take their values from the
 * snake_case JSON keys named in their annotations, and the rest from keys equal to the property
 * name. The companion's empty() builds a placeholder value, and isEmpty checks an instance against
 * it so that callers can tell a placeholder from loaded data.
 */
package ru.seltatra.velobike.remote.firebase

import com.google.gson.annotations.SerializedName

data class ConfigItem(
    @SerializedName("display_electro")
    val displayElectro: Boolean,
    @SerializedName("mobile_banner")
    val bannerUrl: String,
    @SerializedName("display_extended_access_block")
    val showExtendedAccess: Boolean,
    @SerializedName("privacy_terms")
    val privacyTermsUrl: String,
    @SerializedName("insurance_terms")
    val insuranceTermsUrl: String,
    @SerializedName("mobile_text_banner")
    val mobileBannerText: String,
    @SerializedName("debt_recurrent_text")
    val recurrentText: String,
    val oneBannerRatio: Double,
    val twoBannersRatio: Double,
    val threeBannersRatio: Double,
    val zoomThreshold: Double,
    val minZoom: Double,
    val maxZoom: Double,
    val defaultZoom: Double,
    val minAppVersion: Long,
    val textBannerShowCount: Long
) {

    val isEmpty: Boolean
        get() {
            // This uses the data-class equals, so all sixteen properties must match empty().
            // Because displayElectro is true there, an otherwise blank item with displayElectro
            // set to false is not empty.
            return this == empty()
        }

    companion object {
        fun empty(): ConfigItem {
            return ConfigItem(
                displayElectro = true,
                bannerUrl = "",
                showExtendedAccess = false,
                privacyTermsUrl = "",
                insuranceTermsUrl = "",
                mobileBannerText = "",
                recurrentText = "",
                oneBannerRatio = 0.0,
                twoBannersRatio = 0.0,
                threeBannersRatio = 0.0,
                zoomThreshold = 0.0,
                minZoom = 0.0,
                maxZoom = 0.0,
                defaultZoom = 0.0,
                minAppVersion = 0,
                textBannerShowCount = 0
            )
        }
    }
}
