/*
 * Gathers key names and fallback values for remote config settings as compile-time constants in
 * one object, with no state or methods. Localized texts and document links come as Ru and En keys
 * whose defaults are equal. Zoom, ratio and version settings each pair a key with a numeric
 * default. Several key strings differ from ConfigItem's JSON names, for example privacy_terms_ru
 * versus privacy_terms, so the two sets of names do not map one to one.
 */
package ru.seltatra.velobike.remote.firebase

object RemoteConfig {
    const val DisplayElectroKey = "display_electro"
    /**
     * This matches the true that ConfigItem.empty() uses for displayElectro.
     */
    const val DisplayElectroDefault = true

    const val PrivacyTermsRuKey = "privacy_terms_ru"
    const val PrivacyTermsRuDefault = "https://docs.example/media/content/tac/file/35/e3/35e3923c-a77e-4ce3-a77e-cb86ace5253e.pdf"
    const val PrivacyTermsEnKey = "privacy_terms_en"
    const val PrivacyTermsEnDefault = "https://docs.example/media/content/tac/file/35/e3/35e3923c-a77e-4ce3-a77e-cb86ace5253e.pdf"

    /* Insurance ToC */
    const val InsuranceTermsRuKey = "insurance_terms_ru"
    const val InsuranceTermsRuDefault = "https://docs.example/media/content/tac/file/46/6b/466b1909-4cbb-4104-a9af-357b8d6a98c3.pdf"
    const val InsuranceTermsEnKey = "insurance_terms_en"
    const val InsuranceTermsEnDefault = "https://docs.example/media/content/tac/file/46/6b/466b1909-4cbb-4104-a9af-357b8d6a98c3.pdf"

    /* Extended Access Visibility */
    const val DisplayExtendedAccessBlockKey = "display_extended_access_block"
    const val DisplayExtendedAccessBlockDefault = true

    /**
     * This is a two-character string holding a pair of double quotes, unlike the truly empty
     * defaults such as MobileBannerDefault.
     */
    const val EMPTY_FIREBASE_STRING = "\"\""

    const val MobileBannerKey = "mobile_banner"
    const val MobileBannerDefault = ""

    const val MobileTextBannerRuKey = "mobile_text_banner_ru"
    const val MobileTextBannerEnKey = "mobile_text_banner_en"
    const val MobileTextBannerDefault = ""

    /**
     * This key has no default constant next to it.
     */
    const val TextBannerShowCountKey = "text_banner_show_count"

    /**
     * Значение соотношения ширины к высоте для всей области баннера в 1 клетку
     */
    const val OneBannerRatioKey = "one_banner_ratio"
    /**
     * The ratio is width divided by height, so at 4.75 a single banner area 950 pixels wide is 200
     * pixels tall.
     */
    const val OneBannerRatio = 4.75

    /**
     * Значение соотношения ширины к высоте для всей области баннера в 2 клетки
     */
    const val TwoBannersRatioKey = "two_banners_ratio"
    /**
     * For the same width, three cells at 0.79 are exactly twice as tall as two cells at 1.58.
     */
    const val TwoBannersRatio = 1.58

    /**
     * Значение соотношения ширины к высоте для всей области баннера в 3 клетки
     */
    const val ThreeBannersRatioKey = "three_banners_ratio"
    const val ThreeBannersRatio = 0.79

    const val MapConfigZoomThresholdKey = "small_icons_zoom"
    const val MapConfigZoomThresholdDefault = 14.5f
    const val MapConfigMinZoomKey = "map_min_zoom"
    const val MapConfigMinZoomDefault = 9f
    const val MapConfigMaxZoomKey = "map_max_zoom"
    const val MapConfigMaxZoomDefault = 17f
    const val MapConfigDefaultZoomKey = "map_default_zoom"
    const val MapConfigDefaultZoomDefault = 11f

    /* App version */
    const val ApplicationMinVersionKey = "min_android_version"
    /**
     * This is an Int, while ConfigItem.minAppVersion is a Long. Its value of 0 equals the one in
     * ConfigItem.empty().
     */
    const val ApplicationMinVersionDefault = 0

    /* Recurrent debt text */
    const val DebtRecurrentTextRuKey = "debt_recurrent_text_ru"
    /**
     * Both languages default to an empty string, the same value recurrentText gets in
     * ConfigItem.empty().
     */
    const val DebtRecurrentTextRuDefault = ""
    const val DebtRecurrentTextEnKey = "debt_recurrent_text_en"
    const val DebtRecurrentTextEnDefault = ""
}
