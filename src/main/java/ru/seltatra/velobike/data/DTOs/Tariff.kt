/*
 * Holds one tariff as Gson maps it from JSON fields such as "NameRu" or "Segments": bilingual
 * names and descriptions, nullable amount and cost, an insurance record, and separate lists of
 * ordinary and electric segments. The companion holds short string keys that no code here reads,
 * and several of them match TariffSegment's keys.
 */
package ru.seltatra.velobike.data.DTOs

import com.google.gson.annotations.SerializedName

data class Tariff(

        @SerializedName("Id")
        val id: String,

        @SerializedName("NameRu")
        val nameRu: String,

        @SerializedName("NameEn")
        val nameEn: String,

        @SerializedName("DescriptionRu")
        val descriptionRu: String,

        @SerializedName("DescriptionEn")
        val descriptionEn: String,

        @SerializedName("Amount")
        val amount: Double?,

        @SerializedName("Cost")
        val cost: Double?,

        @SerializedName("Icon")
        val icon: String,

        @SerializedName("Insurance")
        val insurance: Insurance,

        @SerializedName("Segments")
        val segments: List<TariffSegment>,

        @SerializedName("ElectroSegments")
        val electroSegments: List<TariffSegment>
) {
    companion object {
        const val TARIFF_KEY = "tariffs"

        const val DESCRIPTION_KEY = "DESC"

        /**
         * RU, EN, NME, CST, FRM and TO repeat TariffSegment's values, so changing one without the
         * other makes the two classes name children differently.
         */
        const val RU_KEY = "RU"

        const val EN_KEY = "EN"

        const val NAME_KEY = "NME"

        const val ICN_KEY = "ICN"

        const val SEGMENTS_KEY = "SEGS"

        const val AMOUNT_KEY = "AMNT"

        const val COST_KEY = "CST"

        const val ORDINAR_SEGMENTS_KEY = "ORD"

        const val ELECTRIC_SEGMENTS_KEY = "EL"

        const val SEGMENT_FROM_KEY = "FRM"

        const val SEGMENT_TO_KEY = "TO"

        const val INSURANCE_KEY = "INS"
    }
}
