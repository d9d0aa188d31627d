// Stands in for the fused location provider of Google Play services (the phone's location
// service): a Robolectric shadow of FusedLocationProviderClient that hands the app's own
// LocationCallbacks, and getLastLocation, the locations a test or the start command sets through
// FusedLocation.
package velobike.host;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {

    @Implementation
    protected Task<Location> getLastLocation() {
        return Tasks.forResult(FusedLocation.lastLocation());
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        // Ignores the request's interval and priority, unlike the real provider.
        FusedLocation.register(callback, looper);
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        FusedLocation.unregister(callback);
        return Tasks.forResult(null);
    }
}
