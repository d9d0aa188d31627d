package ru.seltatra.velobike.data.DTOs

import com.google.gson.annotations.SerializedName

data class BikeParkingDymanic(
    /**
     * ID парковки.
     */
    @SerializedName("Id")
    val id: String,

    /**
     * Кол-во доступных электро-велосипедов (велосипеды, которые можно арендовать).
     */
    @SerializedName("AvailableElectroBikes")
    val availableElectroBikes: Int,

    /**
     * Кол-во доступных велосипедов (велосипеды, которые можно арендовать).
     */
    @SerializedName("AvailableOrdinaryBikes")
    val availableOrdinaryBikes: Int,

    /**
     * Свободных электро-слотов для вставки велосипедов.
     */
    @SerializedName("FreeElectroSlots")
    val freeElectroSlots: Int,

    /**
     * Свободных обычных слотов для вставки велосипедов.
     */
    @SerializedName("FreeOrdinarySlots")
    val freeOrdinarySlots: Int,

    /**
     * Текущее состояние парковки.
     */
    @SerializedName("Status")
    val status: Int
) {

    /**
     * Only STATION_STATUS_WORKING is given a meaning here; other status values are left
     * uninterpreted.
     */
    companion object {

        /**
         * Рабочая парковка.
         */
        val STATION_STATUS_WORKING = 1

        /**
         * Short keys for storing this parking state locally; TS_KEY has no matching field in this
         * class.
         */
        const val KEY = "dyn"
        const val STATUS_KEY = "ST"
        const val AVAILABLE_ORDINARY_BIKES_KEY = "AVL_O"
        const val AVAILABLE_ELECTRO_BIKES_KEY = "AVL_E"
        const val FREE_ORDINARY_SLOTS_KEY = "FS_O"
        const val FREE_ELECTRO_SLOTS_KEY = "FS_E"
        const val TS_KEY = "TS"
    }
}
