/*
 * Holds one tariff segment that can be passed between Android components; its from, to and cost
 * may be absent. It is built from the transfer object, with the name chosen by app locale.
 */
package ru.seltatra.velobike.data.Entities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TariffSegment(
    @SerializedName("Id")
    val id: String,
    @SerializedName("Name")
    val name: String,
    @SerializedName("From")
    val from: Int? = null,
    @SerializedName("To")
    val to: Int? = null,
    @SerializedName("Cost")
    val cost: Double? = null
) : Parcelable {
    companion object {
        /**
         * Copies id, bounds and cost unchanged. The name is nameRu only for AppLocale.Ru and
         * nameEn for every other locale.
         */
        fun fromDTO(
            dto: ru.seltatra.velobike.data.DTOs.TariffSegment,
            locale: AppLocale
        ): TariffSegment
            = TariffSegment(
                dto.id,
                if (locale == AppLocale.Ru) dto.nameRu else dto.nameEn,
                dto.from,
                dto.to,
                dto.cost
            )
    }
}
