/*
 * Handles taps on parking map markers. It first restores the previously highlighted marker. A tap
 * on an unknown marker only zooms to it; a known parking opens its details and becomes
 * highlighted. The fragment keeps the selection across taps.
 */
package ru.seltatra.velobike.ui.Fragments.main

import android.content.Context

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

import ru.seltatra.velobike.ui.Activities.MainActivity

import timber.log.Timber

class ParkingsMarkerClickListener(private val googleMap: GoogleMap, context: Context, private val fragment: ParkingsFragment, secondMap: GoogleMap) : GoogleMap.OnMarkerClickListener {
    override fun onMarkerClick(marker: Marker): Boolean {
        Timber.i(marker.id + " is clicked")
        // The earlier highlight is lowered before the new one is raised, so only the latest tapped
        // parking stays on top.
        if (fragment.previouslyClickedMarker != null) {
            fragment.previouslyClickedMarker!!.setZIndex(0f)
            fragment.adjustParkingMarker(fragment.previouslyClickedMarker!!, false)
        }
        val itemInfoId = marker.tag as? String
        if (itemInfoId != null) fragment.currentSelectedParking = itemInfoId

        // A missing string tag or an unknown parking id means a non-parking marker. The camera
        // zooms to it over 750 ms and handling stops.
        val parking = (itemInfoId?.let { fragment.contentRepository.parkings.get(it) } ?: run {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.position, fragment.maxZoom), 750, null)
            return true })

        val ctx = fragment.activity
        if (ctx is MainActivity) {
            ctx.onDetailsRequested(fragment, parking)
        }

        fragment.googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.position, fragment.maxZoom))

        fragment.adjustParkingMarker(marker, true)
        marker.setZIndex(1f)
        fragment.previouslyClickedMarker = marker
        // Returning true consumes the tap and skips the map's default marker behaviour.
        return true
    }

}
