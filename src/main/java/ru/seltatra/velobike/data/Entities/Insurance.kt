package ru.seltatra.velobike.data.Entities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Insurance offered with a tariff. type contains "optional" or "mandatory"; its id is what a
 * payment with insurance sends instead of the tariff id.
 */
@Parcelize
data class Insurance(
    @SerializedName("Id")
    val id: String,
    @SerializedName("Cost")
    val cost: Double? = 0.0,
    @SerializedName("Type")
    val type: String?,
    @SerializedName("Segments")
    val segments: List<TariffSegment>?,
    @SerializedName("ElectroSegments")
    val electroSegments: List<TariffSegment>?
) : ISegment, Parcelable {
    /**
     * Null segments become an empty list, as in Tariff.
     */
    override fun getCommonSegments(): List<TariffSegment> {
        return segments ?: emptyList()
    }

    /**
     * Same rule: missing electric segments give an empty list, never null.
     */
    override fun getElectricSegments(): List<TariffSegment> {
        return electroSegments ?: emptyList()
    }

    /**
     * The DTO's numeric id becomes text. Cost is passed on as the DTO holds it. Both segment lists
     * are converted for the given locale by TariffSegment.fromDTO.
     */
    companion object {
        /**
         * Maps the insurance node of a realtime-database tariff; its type code 1 is read as
         * "optional" and 2 as "mandatory", any other code as no type.
         */
        fun fromDTO(dto: ru.seltatra.velobike.data.DTOs.Insurance, locale: AppLocale): Insurance = Insurance(
            dto.id.toString(),
            dto.cost,
            when (dto.type) { 1 -> "optional"; 2 -> "mandatory"; else -> null },
            dto.segments.map { TariffSegment.fromDTO(it, locale) },
            dto.electroSegments.map { TariffSegment.fromDTO(it, locale) }
        )
    }
}
