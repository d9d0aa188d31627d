// Stands in for the phone's location device: the position that the fused location provider
// stand-in (ShadowFusedLocationProviderClient) reports. A test or the start command sets it; every
// LocationCallback the app registered gets it on its own looper, as the real provider delivers fixes.
package velobike.host;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FusedLocation {

    private static final Map<LocationCallback, Looper> callbacks = new LinkedHashMap<>();
    private static Location last;

    private FusedLocation() {
    }

    /** Moves the device here: getLastLocation answers it and every registered callback gets it. */
    public static void setLocation(double latitude, double longitude) {
        Location l = new Location("fused");
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        // Every fix has a fixed 5 m accuracy and no altitude, speed or bearing, unlike fixes from
        // the real fused provider.
        l.setAccuracy(5f);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Map<LocationCallback, Looper> targets;
        synchronized (FusedLocation.class) {
            last = l;
            targets = new LinkedHashMap<>(callbacks);
        }
        for (Map.Entry<LocationCallback, Looper> e : targets.entrySet()) deliver(e.getKey(), e.getValue(), l);
    }

    /** The last location set, or null (no fix yet). */
    public static synchronized Location lastLocation() {
        return last == null ? null : new Location(last);
    }

    /** How many LocationCallbacks the app has registered and not removed. */
    public static synchronized int activeRequests() {
        return callbacks.size();
    }

    /** No fix and no registrations, as on a fresh device. */
    public static synchronized void reset() {
        callbacks.clear();
        last = null;
    }

    static void register(LocationCallback callback, Looper looper) {
        Looper target = looper != null ? looper : Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        Location l;
        synchronized (FusedLocation.class) {
            callbacks.put(callback, target);
            l = last;
        }
        if (l != null) deliver(callback, target, new Location(l));
    }

    static synchronized void unregister(LocationCallback callback) {
        callbacks.remove(callback);
    }

    private static void deliver(final LocationCallback callback, Looper looper, final Location location) {
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                synchronized (FusedLocation.class) {
                    if (!callbacks.containsKey(callback)) return;
                }
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
        });
    }
}
