// Stands in for what a phone has and the Robolectric host lacks, in one place for the tests and the
// start command (never loaded by the app's code): Google Play services being present, the Maps
// renderer, the fused location provider, Android's CA store and key store, and the backend replacement behind
// the app's hosts. SHADOWS lists the Robolectric shadows to register (@Config(shadows = ...) or
// robolectric.properties); install() starts the rest. HostStandInsPlugin calls setUpTest() before
// Robolectric creates the Application of each test, so the app's clients find all of it in place.
package velobike.host;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;
import java.util.Map;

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
     * (AndroidCAStore and the JVM's default trust store), registers AndroidKeyStore and puts in the Maps renderer. Repeated
     * calls do nothing more.
     */
    public static synchronized void install() {
        BackendServer backend = BackendServer.get();
        if (!backend.isStarted()) {
            backend.start();
            AndroidCAStore.install(backend.caCertificate());
        }
        AndroidKeyStore.install();
        MapsRenderer.install();
    }

    /**
     * What each test starts from: everything installed, a realtime database holding only the
     * backend's fresh nodes (no listeners left from an earlier test), no location fix, no maps,
     * no remote configuration values but the app's defaults.
     */
    public static synchronized void setUpTest() {
        install();
        FirebaseDatabase.getInstance().reset();
        BackendServer.get().reset();
        FusedLocation.reset();
        MapsRenderer.reset();
        clearFileProviderRoots();
        freshProcessLifecycle();
        freshAppDatabase();
        freshLocalBroadcasts();
        FirebaseRemoteConfig.resetForTests();
    }

    /**
     * Likewise the app's Room database (ApplicationDb.instance): kept, it would still be the earlier
     * test's database, with its cached icon sets, news and tracks.
     */
    private static void freshAppDatabase() {
        try {
            Field instance = Class.forName("ru.seltatra.velobike.cache.db.ApplicationDb").getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't reset the app's database", e);
        }
    }

    /**
     * Likewise LocalBroadcastManager: kept, it would hand what the earlier test's app sends late (a
     * service's profile update) to that test's screens, on this test's main looper.
     */
    private static void freshLocalBroadcasts() {
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't reset LocalBroadcastManager", e);
        }
    }

    /**
     * A phone starts each app process with fresh statics; the sandbox keeps them from test to test,
     * and FileProvider would keep the roots (cache dir, files dir) of the first test's data directory.
     */
    private static void clearFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't reset FileProvider's roots", e);
        }
    }

    /**
     * Likewise ProcessLifecycleOwner: the sandbox keeps its started-activity count and observers from
     * the earlier test, so a new test's first activity would never bring the process to ON_START.
     */
    private static void freshProcessLifecycle() {
        try {
            LifecycleOwner owner = ProcessLifecycleOwner.get();
            for (String name : new String[] {"mStartedCounter", "mResumedCounter"}) set(owner, name, 0);
            for (String name : new String[] {"mPauseSent", "mStopSent"}) set(owner, name, true);
            set(owner, "mRegistry", new LifecycleRegistry(owner));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't reset ProcessLifecycleOwner", e);
        }
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    public static BackendServer backend() {
        return BackendServer.get();
    }
}
