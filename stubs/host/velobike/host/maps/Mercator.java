// Part of the Google Maps renderer stand-in (see MapsRenderer): the Web Mercator projection the
// stand-in places markers, polylines and camera moves with, 256 pixels for the world at zoom 0.
package velobike.host.maps;

import com.google.android.gms.maps.model.LatLng;

final class Mercator {

    private Mercator() {
    }

    static double[] toPixels(LatLng p, float zoom) {
        double size = 256 * Math.pow(2, zoom);
        // The clamp here is near ±89.19° latitude; the real map stops near ±85.05°.
        double siny = Math.min(Math.max(Math.sin(Math.toRadians(p.latitude)), -0.9999), 0.9999);
        double x = (p.longitude + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + siny) / (1 - siny)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    static LatLng fromPixels(double x, double y, float zoom) {
        double size = 256 * Math.pow(2, zoom);
        double lon = x / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lon);
    }
}
