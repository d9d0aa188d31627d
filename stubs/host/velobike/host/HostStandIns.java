// Stands in for what a phone has and the Robolectric host lacks, in one place for the tests and the
// start command (never loaded by the app's code): Google Play services being present, the Maps
// renderer, the fused location provider, Android's CA store, and the backend replacement behind
// the app's hosts. SHADOWS lists the Robolectric shadows to register (@Config(shadows = ...) or
// robolectric.properties); install() starts the rest. HostStandInsPlugin calls setUpTest() before
// Robolectric creates the Application of each test, so the app's clients find all of it in place.
package velobike.host;

import com.google.firebase.database.FirebaseDatabase;

import velobike.host.backend.BackendServer;
import velobike.host.maps.MapsRenderer;

public final class HostStandIns {

    /** Robolectric shadows of the Play services classes the app calls. */
    public static final Class<?>[] SHADOWS = {
            ShadowGoogleApiAvailability.class,
            ShadowFusedLocationProviderClient.class,
    };

    private HostStandIns() {
    }

    /**
     * Starts the backend replacement on 127.0.0.1:443, trusts its certificate authority
     * (AndroidCAStore and the JVM's default trust store) and puts in the Maps renderer. Repeated
     * calls do nothing more.
     */
    public static synchronized void install() {
        BackendServer backend = BackendServer.get();
        if (!backend.isStarted()) {
            backend.start();
            AndroidCAStore.install(backend.caCertificate());
        }
        MapsRenderer.install();
    }

    /**
     * What each test starts from: everything installed, a realtime database holding only the
     * backend's fresh nodes (no listeners left from an earlier test), no location fix, no maps.
     */
    public static synchronized void setUpTest() {
        install();
        FirebaseDatabase.getInstance().reset();
        BackendServer.get().reset();
        FusedLocation.reset();
        MapsRenderer.reset();
    }

    public static BackendServer backend() {
        return BackendServer.get();
    }
}
