/*
 * Card template with its title and text already resolved to one language, built from the DTO of
 * the same name.
 */
package ru.seltatra.velobike.data.Entities

import ru.seltatra.velobike.data.DTOs.Banner

data class CardTemplate(
    val id: Int,
    val title: String,
    val text: String,
    val banners: List<Banner>
) {
    companion object {
        /**
         * Takes the Ru title and text when isRussian is true, else the En ones; id and banners are
         * passed through unchanged.
         */
        fun createFromDTO(dto: ru.seltatra.velobike.data.DTOs.CardTemplate, isRussian: Boolean): CardTemplate {
            return CardTemplate(
                id = dto.id,
                title = if (isRussian) dto.titleRu else dto.titleEn,
                text = if (isRussian) dto.textRu else dto.textEn,
                banners = dto.banners
            )
        }
    }
}
