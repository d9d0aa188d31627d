/*
 * Represents a tariff read by Gson from capitalised keys or built from a database DTO. Through
 * ISegment it exposes its regular and electric segment lists, turning a missing list into an empty
 * one so that callers never see null. The empty instance is a blank value made of empty strings
 * and nulls.
 */
package ru.seltatra.velobike.data.Entities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Tariff(
        @SerializedName("Id")
        val id: String,
        @SerializedName("Name")
        val name: String,
        @SerializedName("Cost")
        val cost: Double? = 0.0,
        @SerializedName("Amount")
        val amount: Double? = 0.0,
        @SerializedName("Description")
        val description: String?,
        @SerializedName("Insurance")
        val insurance: Insurance?,
        @SerializedName("Icon")
        val icon: String?,
        @SerializedName("Segments")
        val segments: List<TariffSegment>?,
        @SerializedName("ElectroSegments")
        val electroSegments: List<TariffSegment>?
): ISegment, Parcelable {
    /**
     * Segments can be absent from parsed JSON, so a null list is returned as an empty one rather
     * than passed on.
     */
    override fun getCommonSegments(): List<TariffSegment> {
        return segments ?: emptyList()
    }

    /**
     * Falls back to an empty list in the same way for a tariff whose JSON has no ElectroSegments.
     */
    override fun getElectricSegments(): List<TariffSegment> {
        return electroSegments ?: emptyList()
    }

    companion object {
        /**
         * Passes null for cost and amount, which replaces their 0.0 defaults, and empty strings
         * for description and icon.
         */
        val empty: Tariff = Tariff("", "", null, null, "", null, "", null, null)

        /**
         * Maps a tariff read from the realtime database; names and descriptions follow the locale
         * as in TariffSegment.fromDTO.
         */
        fun fromDTO(dto: ru.seltatra.velobike.data.DTOs.Tariff, locale: AppLocale): Tariff = Tariff(
            dto.id,
            if (locale == AppLocale.Ru) dto.nameRu else dto.nameEn,
            dto.cost,
            dto.amount,
            if (locale == AppLocale.Ru) dto.descriptionRu else dto.descriptionEn,
            Insurance.fromDTO(dto.insurance, locale),
            dto.icon,
            dto.segments.map { TariffSegment.fromDTO(it, locale) },
            dto.electroSegments.map { TariffSegment.fromDTO(it, locale) }
        )
    }
}
