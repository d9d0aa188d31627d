/*
 * Describes one parking station: its position, total and free places, available bikes, flags,
 * address, name and station type. Gson reads it from JSON through the SerializedName keys, and
 * @Parcelize makes it Parcelable so it can be passed in Android bundles. The defaults only apply
 * when Kotlin code calls the constructor. Gson typically creates classes like this without running
 * that constructor, so missing JSON fields can come out as zero, false or null.
 */
package ru.seltatra.velobike.data.Entities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BikeParking(
    @SerializedName("Id") val id: String,
    @SerializedName("Position") val position: Position,
    @SerializedName("TotalElectricPlaces") val totalElectricPlaces: Int,
    @SerializedName("TotalOrdinaryPlaces") val totalOrdinaryPlaces: Int,
    @SerializedName("FreeElectricPlaces") val freeElectricPlaces: Int = 0,
    @SerializedName("FreeOrdinaryPlaces") val freeOrdinaryPlaces: Int = 0,
    @SerializedName("IsLocked") val isLocked: Boolean = false,
    @SerializedName("IsFavourite") val isFavourite: Boolean = false,
    @SerializedName("Address") val address: String,
    @SerializedName("Name") val name: String,
    @SerializedName("StationTypes") val stationTypes: StationType,
    @SerializedName("Distance") val distance: Double = 0.0,
    @SerializedName("IconsSetId") val iconsSetId: Int? = 0,
    @SerializedName("CardTemplateId") val cardTemplateId: Int? = 0,
    @SerializedName("AvailableBikes") val availableBikes: Int,
    @SerializedName("AvailableElectroBikes") val availableElectroBikes: Int,
    @SerializedName("HasPaymentTerminal") val hasPaymentTerminal: Boolean = false
) : Parcelable {
}
