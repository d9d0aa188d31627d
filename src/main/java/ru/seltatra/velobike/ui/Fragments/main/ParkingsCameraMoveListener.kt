/*
 * Switches the parkings screen between big and small marker modes as camera zoom crosses the
 * fragment's threshold, and records every zoom the camera passes.
 */
package ru.seltatra.velobike.ui.Fragments.main

import android.content.Context

import com.google.android.gms.maps.GoogleMap

import ru.seltatra.velobike.data.Entities.MapState

class ParkingsCameraMoveListener(private val googleMap: GoogleMap, context: Context, private val fragment: ParkingsFragment, secondMap: GoogleMap) : GoogleMap.OnCameraMoveListener {
    override fun onCameraMove() {
        // The comparison is strict, so a zoom equal to the threshold counts as small mode. A mode
        // is switched only when the current state differs.
        if (googleMap.getCameraPosition().zoom > fragment.zoomThreshold) {
            if (fragment.mapState == MapState.ShowingSmall) fragment.adjustBigMarkersMode()
        } else {
            if (fragment.mapState == MapState.ShowingBig) fragment.adjustSmallMarkersMode()
        }
        fragment.targetZoom = googleMap.getCameraPosition().zoom
    }
}
