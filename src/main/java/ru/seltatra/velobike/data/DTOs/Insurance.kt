/*
 * Describes one insurance option as Gson parses it, including its cost, type, Russian and English
 * descriptions, and two lists of tariff segments. One list comes from Segments and the other from
 * ElectroSegments.
 */
package ru.seltatra.velobike.data.DTOs

import com.google.gson.annotations.SerializedName

/**
 * Cost and insuranceCost are the only nullable properties in this file, so a caller must handle
 * either one being absent before doing arithmetic with it.
 */
data class Insurance(
    @SerializedName("Id")
    val id : Int,
    @SerializedName("Cost")
    val cost : Double?,
    @SerializedName("InsuranceCost")
    val insuranceCost: Double?,
    @SerializedName("Type")
    val type : Int,
    @SerializedName("DescriptionRu")
    val descriptionRu : String,
    @SerializedName("DescriptionEn")
    val descriptionEn : String,
    @SerializedName("Segments")
    val segments : List<TariffSegment>,
    @SerializedName("ElectroSegments")
    val electroSegments : List<TariffSegment>) {

    /**
     * Short keys that are separate from the JSON names; INSURANCE_ID_KEY has the same value, "ID",
     * as CompletedRide.RENTAL_ID_KEY.
     */
    companion object {

        const val SEGMENTS_KEY = "SEGS"
        const val SEGMENT_FROM_KEY = "FRM"
        const val SEGMENT_TO_KEY = "TO"
        const val COST_KEY = "CST"
        const val TYPE_KEY = "TPE"
        const val INSURANCE_ID_KEY = "ID"
        const val DESCRIPTION_KEY = "DESC"
        const val RU_KEY = "RU"
        const val EN_KEY = "EN"
        const val ORDINAR_SEGMENTS_KEY = "ORD"
        const val ELECTRIC_SEGMENTS_KEY ="EL"
        const val INSURANCE_COST_KEY = "INS_CST"
    }

}
