package ru.seltatra.velobike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.time.Instant;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import ru.seltatra.velobike.data.Entities.HistoryItem;
import ru.seltatra.velobike.ui.Activities.MainActivity;
import ru.seltatra.velobike.ui.Adapters.PaginatedRidesListAdapter;
import ru.seltatra.velobike.ui.Fragments.RideDetailsFragment;
import ru.seltatra.velobike.ui.Fragments.StatisticFragment;
import velobike.host.HostRunner;
import velobike.host.HostStandIns;
import velobike.host.backend.BackendServer;
import velobike.host.maps.MapsRenderer;

@RunWith(HostRunner.class)
public class HistoryJobTest {

    /**
     * The login and PIN that addUser registers, so the login screen accepts this pair.
     */
    private static final String USER = "79001114141";
    private static final String PIN = "1414";

    /**
     * 16 rides: the history tab shows the first page of 15, scrolling to its end loads the 16th;
     * the newest ride opens its details with its track drawn; the statistics show the totals.
     */
    @Test
    public void historyPagesDetailsAndStatistics() {
        BackendServer backend = HostStandIns.backend();
        backend.addUser(USER, PIN);
        List<String> stations = backend.stationIds();
        // Rides start one hour apart from twenty days back, so the loop's last ride (i = 15) is
        // the newest one, and its id is what newest ends up holding.
        Instant first = Instant.now().minus(Duration.ofDays(20));
        String newest = null;
        // Every ride has the same two stations and the values 600 and 1500, which the assertions
        // below read as seconds and metres. 16 × 600 s = 9600 s = 2 h 40 min 0 s, 16 × 1500 m = 24
        // km, and one ride shows 1.5 km.
        for (int i = 0; i < 16; i++)
            newest = backend.addPastRide(USER, stations.get(0), stations.get(1), first.plus(Duration.ofHours(i)), 600, 1500);
        // Only the newest ride gets a track, made of these three points, and the map check later
        // expects exactly them.
        backend.addTrack(USER, newest, new double[]{55.751, 37.611}, new double[]{55.755, 37.617}, new double[]{55.760, 37.620});

        MainActivity main = (MainActivity) AppDriver.loginToMain(USER, PIN).get();
        AppDriver.waitFor(() -> main.findViewById(R.id.tab_layout) != null, 10_000);
        // Tab 1 is the history list. Going through click keeps the one-second gap the app needs
        // between taps.
        click(main, () -> ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select());

        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The loading footer appears once the first page is bound and more rides remain. Waiting
        // for it avoids counting an empty or partial list.
        AppDriver.waitFor(() -> adapter(list) != null && adapter(list).isLoadingAdded(), 20_000);
        assertEquals(16, adapter(list).getItemCount()); // 15 rides and the loading footer
        assertEquals("0", backend.lastRequest("GET", "/ride/history").query("offset"));

        // Bringing the footer into view triggers the request for the next page.
        list.scrollToPosition(adapter(list).getItemCount() - 1);
        // Done when the footer is gone and position 15 holds the 16th ride, so the count is 16
        // with no footer. That request's offset is 15, the size of the first page.
        AppDriver.waitFor(() -> !adapter(list).isLoadingAdded() && adapter(list).getItemCount() == 16
                && adapter(list).getItem(15) != null, 20_000);
        assertEquals("15", backend.lastRequest("GET", "/ride/history").query("offset"));

        // The newest ride is first; its details draw the track.
        list.scrollToPosition(0);
        // The holder at position 0 exists only after the scroll has been laid out, so the test
        // waits before reading or clicking it.
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, 5_000);
        HistoryItem ride = adapter(list).getItem(0);
        assertEquals(newest, ride.getTrackData().getRideId());
        click(main, () -> list.findViewHolderForAdapterPosition(0).itemView.performClick());
        // The details fragment and the map's polyline both appear asynchronously, and both are
        // needed before the track can be read.
        AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_RIDE_DETAILS) instanceof RideDetailsFragment
                && MapsRenderer.lastMap() != null && !MapsRenderer.lastMap().polylines().isEmpty(), 20_000);
        List<LatLng> track = MapsRenderer.lastMap().polylines().get(0);
        // The drawn track keeps all three points in order. The first latitude and the last
        // longitude are compared within 1e-6.
        assertEquals(3, track.size());
        assertEquals(55.751, track.get(0).latitude, 1e-6);
        assertEquals(37.620, track.get(2).longitude, 1e-6);
        View details = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_RIDE_DETAILS).getView();
        // A single ride's 1500 metres shows as 1.5 kilometres.
        assertEquals("1.5 " + main.getString(R.string.Kilometers), text(details, R.id.distance_value));

        // Back to the list, then the statistics bar.
        click(main, main::onBackPressed);
        click(main, () -> main.findViewById(R.id.rl_stat).performClick());
        // The statistics fragment's view has to exist before its text views can be looked up.
        AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_STATISTIC) instanceof StatisticFragment
                && main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_STATISTIC).getView() != null, 10_000);
        View stats = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_STATISTIC).getView();
        // The totals arrive after the view is created, so the test waits for the ride count to
        // read 16 before it asserts the exact texts.
        AppDriver.waitFor(() -> text(stats, R.id.tv_all_rides).startsWith("16 "), 10_000);
        assertEquals("16 " + main.getString(R.string.RidesCount), text(stats, R.id.tv_all_rides));
        assertEquals("2" + main.getString(R.string.HoursDotShort) + " 40" + main.getString(R.string.MinutesDotShort)
                + " 0" + main.getString(R.string.SecondsDotShort), text(stats, R.id.tv_all_time_on_bike));
        assertEquals("24 " + main.getString(R.string.Kilometers) + ".", text(stats, R.id.tv_all_you_ride));
        assertEquals("720 " + main.getString(R.string.CcalShort) + ".", text(stats, R.id.tv_used_calories));
    }

    /**
     * Returns null until the list has an adapter, which is why the first wait checks for null
     * before calling anything on it.
     */
    private static PaginatedRidesListAdapter adapter(RecyclerView list) {
        return (PaginatedRidesListAdapter) list.getAdapter();
    }

    /**
     * Throws NullPointerException if id is not found under root, and ClassCastException if the
     * view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A user's tap: a second passes first (the app drops taps within a second of the last one). */
    private static void click(MainActivity main, Runnable tap) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap.run();
        // Runs the work the tap posted to the main looper before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
