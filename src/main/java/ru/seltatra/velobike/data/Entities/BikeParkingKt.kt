/*
 * Checks whether a station supports electric bikes at all. One nonzero electric count is enough,
 * so only availableElectroBikes = 2 gives true.
 */
@file:JvmName("BikeParkingKt")

package ru.seltatra.velobike.data.Entities

fun BikeParking.isElectroBikesAvailable() =
    (this.totalElectricPlaces != 0 || this.freeElectricPlaces != 0 || this.availableElectroBikes != 0)
