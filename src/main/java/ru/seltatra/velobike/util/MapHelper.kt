package ru.seltatra.velobike.util

import android.net.Uri
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil

object MapHelper {
    /**
     * Uri.Builder percent-encodes each query value, including the '|' separators and the polyline
     * characters. Size is in image pixels.
     */
    const val STATIC_MAP_URL = "https://maps.googleapis.com/maps/api/staticmap"
    const val STATIC_MAP_KEY = "YOUR_GOOGLE_MAPS_KEY"

    /**
     * A Google Static Maps image of a track: width x height pixels, the track drawn as an encoded
     * path and the map fitted to it.
     */
    fun getStaticMapUrl(width: Int, height: Int, points: List<LatLng>): String =
        Uri.parse(STATIC_MAP_URL).buildUpon()
            .appendQueryParameter("size", "${width}x$height")
            .appendQueryParameter("path", "color:0x0000ffcc|weight:4|enc:${PolyUtil.encode(points)}")
            .appendQueryParameter("key", STATIC_MAP_KEY)
            .build()
            .toString()
}
