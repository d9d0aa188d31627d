package ru.seltatra.velobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;

import ru.seltatra.velobike.feedbackbike.ui.FeedbackBikeFragment;
import ru.seltatra.velobike.ui.Activities.MainActivity;
import ru.seltatra.velobike.ui.Fragments.NiceRidingAlertDialogFragment;
import velobike.host.FusedLocation;
import velobike.host.HostRunner;
import velobike.host.HostStandIns;
import velobike.host.backend.BackendServer;

@RunWith(HostRunner.class)
public class RideJobTest {

    private static final String LOGIN = "79001112233";
    private static final String PIN = "4321";


    /**
     * With track recording on, a ride started at the backend shows the ride panel; the fixes taken
     * meanwhile go, once the ride ends, to /ride/track with its rental id, and the ride card shows once.
     */
    @Test
    public void rideShowsPanelThenCardAndSendsRecordedTrack() {
        BackendServer backend = HostStandIns.backend();
        MainActivity main = loginWithTrackRecording(backend);
        main.navigateToParkings();
        waitFor(() -> main.findViewById(R.id.current_ride_layout) != null);

        main.getPreferencesHelper().setRidesToRate(LOGIN, 3);
        int requests = FusedLocation.activeRequests();
        backend.startRide(LOGIN, backend.stationWithBike(), "B12345", false);
        View panel = main.findViewById(R.id.current_ride_layout);
        waitFor(() -> panel.getVisibility() == View.VISIBLE && FusedLocation.activeRequests() > requests);
        assertEquals("B12345", ((TextView) panel.findViewById(R.id.bike_value)).getText().toString());
        assertTrue(((TextView) panel.findViewById(R.id.timer)).getText().toString().matches("00:\\d\\d"));

        // Points are stored keyed by the second: an L-shaped route (kept whole by the simplification), fixes 1.5 s apart.
        double[][] route = {{55.75000, 37.61000}, {55.75200, 37.61000}, {55.75200, 37.61400}};
        for (double[] p : route) {
            FusedLocation.setLocation(p[0], p[1]);
            long until = System.currentTimeMillis() + 1500;
            waitFor(() -> System.currentTimeMillis() >= until);
        }
        String rentalId = backend.endRide(LOGIN);

        waitFor(() -> niceRiding(main) != null && backend.lastTrack() != null);
        assertEquals(View.GONE, panel.getVisibility());
        // the activity and the map both hear of the finished ride: one card, one countdown step
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> MainActivity.TAG_NICE_RIDING.equals(f.getTag())).count());
        assertEquals(2, main.getPreferencesHelper().getRidesToRate(LOGIN));
        JsonObject track = backend.lastTrack();
        assertEquals(rentalId, track.get("RideId").getAsString());
        JsonArray points = track.getAsJsonArray("Coordinates");
        assertEquals(route.length, points.size());
        for (int i = 0; i < route.length; i++) {
            assertEquals(route[i][0], points.get(i).getAsJsonArray().get(0).getAsDouble(), 1e-7);
            assertEquals(route[i][1], points.get(i).getAsJsonArray().get(1).getAsDouble(), 1e-7);
        }
    }

    /** Track recording turned off mid-ride stops the service, and the location updates stop with it. */
    @Test
    public void trackingOffMidRideReleasesLocationUpdates() {
        BackendServer backend = HostStandIns.backend();
        MainActivity main = loginWithTrackRecording(backend);
        int requests = FusedLocation.activeRequests();
        backend.startRide(LOGIN, backend.stationWithBike(), "B12345", false);
        waitFor(() -> FusedLocation.activeRequests() > requests);

        main.findViewById(R.id.record_tracks_toggle).performClick();
        TrackingService service = (TrackingService) AppDriver.SERVICES.get(TrackingService.class.getName()).get();
        waitFor(() -> !main.getPreferencesHelper().isTrackingEnabled() && service.getMServiceHandler().getLooper().getQueue().isIdle());
        AppDriver.SERVICES.remove(TrackingService.class.getName()).destroy(); // the host ends the stopped service
        assertEquals(requests, FusedLocation.activeRequests());
    }

    /**
     * A thumbs-down on the ride card opens the bike feedback: sending with nothing chosen is
     * refused without a request; the chosen parts go to /bike-assessment with the ride's bike.
     */
    @Test
    public void thumbsDownSendsChosenBikeParts() {
        BackendServer backend = HostStandIns.backend();
        backend.addUser(LOGIN, PIN);
        backend.startRide(LOGIN, backend.stationWithBike(), "B54321", false);
        backend.endRide(LOGIN);
        MainActivity main = (MainActivity) AppDriver.loginToMain(LOGIN, PIN).get();
        waitFor(() -> niceRiding(main) != null && niceRiding(main).getView() != null);
        niceRiding(main).requireView().findViewById(R.id.thumbDownRateButton).performClick();
        waitFor(() -> niceRiding(main) == null && feedback(main) != null && feedback(main).getView() != null);
        View send = feedback(main).requireView().findViewById(R.id.btn_send);

        send.performClick();
        waitFor(() -> AppDriver.dialogMessage(main) != null);
        assertEquals(main.getString(R.string.ChooseBikePart), AppDriver.dialogMessage(main));
        assertNull(backend.lastBikeAssessment());

        RecyclerView parts = feedback(main).requireView().findViewById(R.id.recycler_view);
        tap(parts, 2);   // saddle
        tap(parts, 5);   // chain
        SystemClock.sleep(1100);   // the send button takes one click a second
        send.performClick();
        waitFor(() -> backend.lastBikeAssessment() != null);
        JsonObject sent = backend.lastBikeAssessment();
        assertEquals("B54321", sent.get("BikeId").getAsString());
        JsonObject chosen = sent.getAsJsonObject("BikeParts");
        assertTrue(chosen.get("Saddle").getAsBoolean());
        assertTrue(chosen.get("Chain").getAsBoolean());
        assertFalse(chosen.get("FrontWheel").getAsBoolean() || chosen.get("RearWheel").getAsBoolean()
                || chosen.get("Pedal").getAsBoolean() || chosen.get("Handlebar").getAsBoolean());
    }

    /** A new user logs in and switches track recording on in the profile tab. */
    private MainActivity loginWithTrackRecording(BackendServer backend) {
        backend.addUser(LOGIN, PIN);
        MainActivity main = (MainActivity) AppDriver.loginToMain(LOGIN, PIN).get();
        main.navigateToProfile();
        waitFor(() -> main.findViewById(R.id.record_tracks_toggle) != null);
        main.findViewById(R.id.record_tracks_toggle).performClick();
        return main;
    }

    private static Fragment niceRiding(MainActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_NICE_RIDING);
        return f instanceof NiceRidingAlertDialogFragment && f.isAdded() ? f : null;
    }

    private static Fragment feedback(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("FeedbackBikeFragment");
    }

    /** A finger taps the row at this position. */
    private static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the main looper and the services the app starts until the condition holds. */
    private void waitFor(BooleanSupplier condition) {
        AppDriver.waitFor(() -> {
            AppDriver.runStartedServices();
            return condition.getAsBoolean();
        }, 20_000);
    }

}
