package ru.seltatra.velobike.data.Entities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Позиция на карте
 */
@Parcelize
data class Position(
        /**
         * Широта
         */
        @SerializedName("Lat")
        val lat: Double,
        /**
         * Долгота
         */
        @SerializedName("Lon")
        val lon: Double
):Parcelable
