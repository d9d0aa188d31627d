/*
 * Holds one parking station's fixed data as read by Gson, whose @SerializedName keys match the
 * PascalCase JSON fields; the companion adds station-type codes and a second set of short string
 * keys.
 */
package ru.seltatra.velobike.data.DTOs

import com.google.gson.annotations.SerializedName

/**
 * Only iconSetId and cardTemplateId are declared nullable, so a JSON null for them reads as null.
 */
data class BikeParkingStatic(
    @SerializedName("Id") val id: String,
    @SerializedName("TotalElectroSlots") val totalElectroSlots: Int,
    @SerializedName("TotalOrdinarySlots") val totalOrdinarySlots: Int,
    @SerializedName("Latitude") val latitude: Double,
    @SerializedName("Longitude") val longitude: Double,
    @SerializedName("AddressRu") val addressRu: String,
    @SerializedName("AddressEn") val addressEn: String,
    @SerializedName("IconsSetId") val iconSetId: Int?,
    @SerializedName("CardTemplateId") val cardTemplateId: Int?,
    @SerializedName("StationType") val stationType: Int,
    @SerializedName("HasPaymentTerminal") val hasPaymentTerminal: Boolean

) {

    companion object {
        /**
         * These are the stationType codes; 2 marks a station with both slot kinds.
         */
        const val STATION_TYPE_ORDINAR = 0
        const val STATION_TYPE_ELECTRIC = 1
        const val STATION_TYPE_ORDINAR_AND_ELECTRIC = 2

        /**
         * Short key strings, one per field except id, separate from the Gson names above.
         */
        const val KEY = "stat"
        const val ICONS_SET_ID_KEY = "ICN"
        const val CARD_TEMPLATE_ID_KEY = "TPL"
        const val LATITUDE_KEY = "LAT"
        const val LONGITUDE_KEY = "LON"
        const val ADDRESS_RU_KEY = "ADDR"
        const val ADDRESS_EN_KEY = "ADDR_EN"
        const val TOTAL_ELECTRO_SLOTS_KEY = "TS_E"
        const val TOTAL_ORDINARY_SLOTS_KEY = "TS_O"
        const val STATION_TYPE_KEY = "TP"
        const val HAS_PAYMENT_TERMINAL_KEY= "PT"
    }
}
