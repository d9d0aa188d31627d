package ru.seltatra.velobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.devinotele.devinosdk.sdk.DevinoSdk;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import ru.seltatra.velobike.cache.PreferencesHelper;
import ru.seltatra.velobike.remote.service.VelobikeFirebaseMessagingService;
import ru.seltatra.velobike.ui.Activities.MainActivity;
import ru.seltatra.velobike.ui.Fragments.dialogs.BannerAlertDialogFragment;
import velobike.host.FusedLocation;
import velobike.host.HostRunner;
import velobike.host.HostStandIns;
import velobike.host.backend.BackendServer;

@RunWith(HostRunner.class)
public class PushJobTest {

    private static final String LOGIN = "79001112233";
    private static final String PIN = "4321";

    /**
     * One controller per service class, reused for each later start, so every command reaches the
     * same service instance, as when the system keeps one running service.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    /** After Devino's start (key from the backend), a general push shows its dialog and a notification. */
    @Test
    public void generalPushShowsDialogAndNotification() {
        // The user must exist at the backend before login, or loginToMain has no account to enter.
        HostStandIns.backend().addUser(LOGIN, PIN);
        MainActivity main = loginWithPushes();
        // Devino's start asked the backend for a key for this login, so the SDK was set up with
        // what the server gave.
        assertNotNull(HostStandIns.backend().devinoKey(LOGIN));

        receive(push("{\"type\":\"general\"}", "Velobike", "Season opens tomorrow"));

        // The dialog is shown from posted work, so the test polls for up to ten seconds instead of
        // checking once.
        AppDriver.waitFor(() -> AppDriver.dialogMessage(main) != null, 10_000);
        assertEquals("Season opens tomorrow", AppDriver.dialogMessage(main));
        // The shadow finds the notification by id, so the app must post this push under id 0.
        Notification n = notificationManager().getNotification(0);
        assertEquals("Velobike", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Season opens tomorrow", n.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification must open MainActivity; the saved intent is the one wrapped in
        // the PendingIntent.
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** A config state push marks the config stale without a notification; an unknown type shows nothing. */
    @Test
    public void configStateAndUnknownPushesShowNothing() {
        HostStandIns.backend().addUser(LOGIN, PIN);
        loginWithPushes();

        // The data carries only the config-state key, with no title or body, as a server's config
        // ping does.
        receive(new RemoteMessage.Builder("velobike@fcm").setMessageId("c1")
                .addData(VelobikeFirebaseMessagingService.CONFIG_STATE_KEY, "1").build());
        // A fresh PreferencesHelper reads the same stored preferences the service wrote, so the
        // flag is seen without the service object.
        assertTrue(new PreferencesHelper(RuntimeEnvironment.getApplication()).getConfigStale());

        receive(push("{\"type\":\"promo\"}", "Promo", "Nothing to see"));
        // Neither the config push nor the promo push may post anything, so the count is still
        // zero.
        assertEquals(0, notificationManager().size());
    }

    /** A rental_start push for the user's running ride has TrackingService start location updates. */
    @Test
    public void rentalStartPushStartsLocationUpdates() {
        HostStandIns.backend().addUser(LOGIN, PIN);
        // The ride is started before login so that the profile loaded after login already has an
        // active ride.
        String rideId = HostStandIns.backend().startRide(LOGIN);
        MainActivity main = loginWithPushes();
        // The app's start of TrackingService for the profile update sits in the queue until run
        // here; without it the active ride is never stored.
        runService(TrackingService.ACTION_PROFILE_UPDATE_FROM_API, 10_000);
        AppDriver.waitFor(() -> main.userRepository.getActiveRide() != null, 20_000);
        // Counting requests before the push lets the last check ask for exactly one new request,
        // not just some request.
        int before = FusedLocation.activeRequests();

        receive(push("{\"type\":\"rental_start\",\"rental_start_id\":\"" + rideId + "\","
                + "\"departure_date\":\"2021-04-16 09:30:00\",\"departure_station_id\":\"0101\","
                + "\"bike_type\":1,\"bike_id\":\"B1\"}", "Ride", "Your ride has started"));
        // The push handler starts TrackingService with the ride-start action; running that command
        // is what starts location updates.
        runService(TrackingService.ACTION_RIDE_START_PUSH, 10_000);

        AppDriver.waitFor(() -> FusedLocation.activeRequests() == before + 1, 10_000);
    }

    /** The image banner shows once a day; closing it, and the day's next main screen, show the text banner. */
    @Test
    public void imageBannerShowsOncePerDay() {
        Map<String, String> config = new HashMap<>();
        config.put("mobile_banner", "https://bikeshare.example/banners/spring.png");
        config.put("mobile_text_banner_ru", "Spring rides");
        config.put("mobile_text_banner_en", "Spring rides");
        config.put("text_banner_show_count", "0");
        // The values must be set before login, since MainActivity reads the config when the main
        // screen comes up.
        FirebaseRemoteConfig.setServerValuesForTests(config);
        HostStandIns.backend().addUser(LOGIN, PIN);

        MainActivity first = (MainActivity) AppDriver.loginToMain(LOGIN, PIN).get();
        Fragment banner = fragment(first, MainActivity.TAG_BANNER);
        assertTrue(banner instanceof BannerAlertDialogFragment);
        assertNull(fragment(first, "ADS_TEXT"));
        // Closing the image banner is what brings up the text banner in its place.
        banner.requireView().findViewById(R.id.close).performClick();
        assertNotNull(fragment(first, "ADS_TEXT"));

        // A second main screen on the same day: the image banner must not show again, while the
        // text banner does.
        MainActivity second = (MainActivity) AppDriver.start(
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        assertNull(fragment(second, MainActivity.TAG_BANNER));
        assertNotNull(fragment(second, "ADS_TEXT"));
    }

    /** A min_android_version above the app's version code: the update dialog, whose button opens the store. */
    @Test
    public void newerMinimumVersionShowsUpdateDialog() {
        FirebaseRemoteConfig.setServerValuesForTests(Collections.singletonMap(
                "min_android_version", String.valueOf(BuildConfig.VERSION_CODE + 1L)));
        HostStandIns.backend().addUser(LOGIN, PIN);

        MainActivity main = (MainActivity) AppDriver.loginToMain(LOGIN, PIN).get();
        Fragment dialog = fragment(main, MainActivity.TAG_OLD_VERSION);
        assertNotNull(dialog);
        assertEquals(main.getString(R.string.ApplicationUpdateNeeded),
                ((TextView) dialog.requireView().findViewById(R.id.title)).getText().toString());

        ((ViewGroup) dialog.requireView().findViewById(R.id.buttons)).getChildAt(0).performClick();
        // The update button starts the store activity; nextStarted waits up to five seconds for
        // it.
        Intent store = AppDriver.nextStarted(5_000);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }

    /** The first location fix fetches the weather there, and the map shows its temperature. */
    @Test
    public void mapShowsWeatherForTheLocation() {
        // Location permission is granted before login so the app may ask for fixes at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HostStandIns.backend().addUser(LOGIN, PIN);
        Activity main = AppDriver.loginToMain(LOGIN, PIN).get();

        // The fix is set before the weather command runs, so the first fix the service gets is
        // these coordinates.
        FusedLocation.setLocation(59.94, 30.31);
        runService(TrackingService.ACTION_WEATHER_UPDATE, 10_000);

        long t = BackendServer.weatherTemperature(59.94, 30.31);
        // The app prints positive values with a plus sign: 12 becomes "+12", 0 stays "0", -3 stays
        // "-3".
        String expected = t > 0 ? "+" + t : String.valueOf(t);
        TextView temperature = main.findViewById(R.id.yandex_temperature_value);
        AppDriver.waitFor(() -> expected.equals(temperature.getText().toString()), 20_000);
        // The weather request must carry the latitude of the fix, as the query text "59.94".
        assertEquals("59.94", HostStandIns.backend().lastRequest("GET", "/v1/informers").query("lat"));
    }

    /** Logs in to the main screen and waits for its start of the push SDK (DevinoManager.init). */
    private static MainActivity loginWithPushes() {
        // The instance before login is kept so the wait below sees a newly made instance, not one
        // left by an earlier start.
        DevinoSdk before = DevinoSdk.getInstance();
        MainActivity main = (MainActivity) AppDriver.loginToMain(LOGIN, PIN).get();
        AppDriver.waitFor(() -> DevinoSdk.getInstance() != null && DevinoSdk.getInstance() != before, 20_000);
        return main;
    }

    /**
     * Message id and pushId are built from the title, so pushes with different titles are told
     * apart; the options JSON carries the push type.
     */
    private static RemoteMessage push(String options, String title, String body) {
        return new RemoteMessage.Builder("velobike@fcm").setMessageId("m-" + title)
                .addData("pushId", "p-" + title).addData("options", options)
                .addData(VelobikeFirebaseMessagingService.TITLE_KEY, title)
                .addData(VelobikeFirebaseMessagingService.BODY_KEY, body).build();
    }

    /** Hands the message to the app's messaging service as the host's Firebase client would. */
    private static void receive(RemoteMessage message) {
        // A new service is built and created for each message, then the handler is called
        // directly, as the Firebase client would call it.
        Robolectric.buildService(VelobikeFirebaseMessagingService.class).create().get().onMessageReceived(message);
        // Idling runs whatever the handler posted to the main thread before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the services the app started, as the host would (one instance per service class, each
     * start a command to it), until one with this action ran.
     */
    @SuppressWarnings("unchecked")
    private void runService(String action, long timeoutMs) {
        // A wall-clock deadline; background threads of the app may start the wanted service only
        // after some delay.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next == null) {
                // Nothing is queued yet, so the loop sleeps briefly to let app threads run rather
                // than spinning.
                SystemClock.sleep(20);
                continue;
            }
            // A start with another action is taken off the queue and not run; only the wanted
            // action is delivered.
            if (!action.equals(next.getAction())) continue;
            Class<? extends Service> type;
            try {
                // The service class comes from the intent's component name; the cast is unchecked
                // but every queued start names a Service.
                type = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            ServiceController<? extends Service> controller = services.get(type);
            // The first start of a class builds and creates the service; later starts only hand
            // the new intent to the existing one.
            if (controller == null) {
                controller = Robolectric.buildService(type, next).create();
                services.put(type, controller);
            } else {
                controller.withIntent(next);
            }
            // One command is delivered with flags 0 and start id 1, and the search ends there.
            controller.startCommand(0, 1);
            return;
        }
        // No start with the wanted action came before the deadline.
        throw new AssertionError("no " + action + " service start in " + timeoutMs + " ms");
    }

    private static Fragment fragment(FragmentActivity activity, String tag) {
        // Idling first commits pending fragment transactions, so a fragment just shown is found by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The shadow of the app's NotificationManager, which records posted notifications for the
     * assertions.
     */
    private static org.robolectric.shadows.ShadowNotificationManager notificationManager() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
