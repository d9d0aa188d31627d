/*
 * Turns each string coordinate pair into a map LatLng, index 0 as latitude, reading commas as
 * decimal points; null coordinates give an empty list.
 */
package ru.seltatra.velobike.extensions

import com.google.android.gms.maps.model.LatLng
import ru.seltatra.velobike.data.Entities.TrackData

/**
 * Преобразует строки в гугловый LatLng
 */
fun TrackData.locations(): List<LatLng> = coordinates?.map {
    val latStr = it[0].replace(",", ".", true)
    val lonStr = it[1].replace(",", ".", true)
    LatLng(latStr.toDouble(), lonStr.toDouble())
}?.toList() ?: listOf()
