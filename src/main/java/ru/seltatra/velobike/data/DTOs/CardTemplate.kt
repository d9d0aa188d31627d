/*
 * Holds a card template's Russian and English title and text plus its banners, with no
 * @SerializedName on any field.
 */
package ru.seltatra.velobike.data.DTOs

data class CardTemplate(
    val id: Int,
    val titleRu: String,
    val titleEn: String,
    val textRu: String,
    val textEn: String,
    val banners: List<Banner>
) {

    /**
     * Short key strings for the template list and each field except id.
     */
    companion object{

        const val TEMPLATES_KEY = "card_templates"
        const val TITLE_RU_KEY = "TTL_RU"
        const val TITLE_EN_KEY = "TTL_EN"
        const val TEXT_RU_KEY = "TXT_RU"
        const val TEXT_EN_KEY = "TXT_EN"
        const val BANNERS_KEY = "ADS"
    }
}
