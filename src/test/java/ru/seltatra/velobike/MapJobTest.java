/*
 * Exercises the map tab end to end. Each test logs a user in through the launcher and waits until
 * the rendered map holds one marker per backend station. It then checks markers, the icon download
 * and zoom scaling, station search, the details panel, favourites written to the Firebase
 * database, and the nearest lists sorted by distance. Recorded service starts are replayed by hand
 * into a single FirebaseDBService, so favourite writes only go out while a poll keeps calling
 * runStartedServices. The helpers idle the main looper before looking up fragments by tag, so
 * views are read after pending UI work has run.
 */
package ru.seltatra.velobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import ru.seltatra.velobike.data.Entities.BikeParking;
import ru.seltatra.velobike.remote.service.FirebaseDBService;
import ru.seltatra.velobike.ui.Activities.MainActivity;
import ru.seltatra.velobike.ui.Adapters.ParkingsAdapter;
import ru.seltatra.velobike.ui.Fragments.CommonParkingsFragment;
import velobike.host.FusedLocation;
import velobike.host.HostRunner;
import velobike.host.HostStandIns;
import velobike.host.maps.MapsRenderer;
import velobike.host.maps.RenderedMap;

@RunWith(HostRunner.class)
public class MapJobTest {

    private static final String LOGIN = "79003334455";
    private static final String PIN = "1357";

    /**
     * Built from the first FirebaseDBService start intent in a test and then reused, so the
     * service is created once and receives every later start command.
     */
    private ServiceController<FirebaseDBService> dbService;
    /**
     * Pre-incremented before each startCommand, so the service gets start ids 1, 2, 3 and so on,
     * in order, within one test.
     */
    private int startId;

    /** Stations from the replacement become markers on the map tab and are found by number or address. */
    @Test
    public void stationsOnMapAndInSearch() {
        MainActivity main = loginAndLoadStations();
        List<String> ids = HostStandIns.backend().stationIds();
        List<String> tags = new ArrayList<>();
        // The cast needs every marker tag to be a String station id.
        for (RenderedMap.MarkerState m : MapsRenderer.lastMap().markers()) {
            tags.add((String) m.tag());
            assertNotNull("marker " + m.tag() + " has an icon", m.icon());
        }
        // Set equality shows that the same ids appear. The size check then rules out duplicates:
        // ids [a,b] and tags [a,a,b] give equal sets but sizes 2 and 3.
        assertEquals(new HashSet<>(ids), new HashSet<>(tags));
        assertEquals(ids.size(), tags.size());

        // the station icon set named in icons/ is downloaded and unpacked for the markers
        File iconSet = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IconSets/1/small/ordinary/0.svg");
        // The icon set is unpacked in the background, so the test polls for the unpacked file
        // before checking that the zip was requested.
        AppDriver.waitFor(iconSet::exists, 20_000);
        assertNotNull(HostStandIns.backend().lastRequest("GET", "/static/icons/1.zip"));

        // zoomed in past the threshold, the markers are drawn big
        RenderedMap map = MapsRenderer.lastMap();
        // The icon height before zooming is the baseline. After the camera moves to zoom 16 and
        // the looper idles, the redrawn icon must be taller.
        int small = map.markerWithTag("0101").icon().bitmap().getHeight();
        map.moveCameraByUser(55.7558, 37.6173, 16f);
        // Lets the camera-move callbacks run so the markers get redrawn before their icons are
        // measured.
        idle();
        assertTrue(map.markerWithTag("0101").icon().bitmap().getHeight() > small);

        view(main, "parkings").findViewById(R.id.search).performClick();
        assertEquals(List.of("0107"), search(main, "0107"));
        // The order of the address results is not asserted, so both sides are compared in sorted
        // order.
        assertEquals(List.of("0101", "0102", "0108", "0110"), sorted(search(main, "square")));
    }

    /** A marker click opens the station's details with its counts; an out-of-order station hides them. */
    @Test
    public void markerOpensDetails() {
        MainActivity main = loginAndLoadStations();
        // Four count slots, read in this order by the assertions below: bikes, electric bikes,
        // ports, electric ports.
        long[] counts = HostStandIns.backend().stationCounts("0102");

        View details = openDetails(main, "0102");
        assertEquals("№0102", text(details, R.id.station_number));
        assertEquals(String.valueOf(counts[0]), text(details, R.id.bikes_count));
        assertEquals(String.valueOf(counts[1]), text(details, R.id.electro_count));
        assertEquals(String.valueOf(counts[2]), text(details, R.id.ports_count));
        assertEquals(String.valueOf(counts[3]), text(details, R.id.electro_ports_count));

        // For station 0110 the assertions need the bike count to be invisible and the footer to be
        // gone, rather than showing numbers.
        details = openDetails(main, "0110");
        assertEquals("№0110", text(details, R.id.station_number));
        assertEquals(View.INVISIBLE, details.findViewById(R.id.bikes_count).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.station_footer).getVisibility());
    }

    /** The favourite toggle redraws its icon and writes fav/<uid> through FirebaseDBService, a second tap takes it out; the station then shows in the favourites list. */
    @Test
    public void favouriteStationInFavouritesList() {
        MainActivity main = loginAndLoadStations();
        view(main, "parkings").findViewById(R.id.search).performClick();
        idle();
        // With no favourite stored yet, the favourites entry in search must be hidden. Back then
        // returns to the map so that a marker can be clicked.
        assertEquals(View.GONE, view(main, "search").findViewById(R.id.show_fav_parkings_layout).getVisibility());
        main.onBackPressed();

        View details = openDetails(main, "0107");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Three taps in turn add, remove and add the favourite. After each tap the icon resource
        // is checked, then the database value must read "1", then "null" (String.valueOf of a
        // missing value), then "1" again.
        for (String expected : List.of("1", "null", "1")) {
            click(details.findViewById(R.id.fav_ico));
            int icon = expected.equals("1") ? R.drawable.ic_icon_station_favorites_enabled : R.drawable.ic_icon_station_favorites;
            assertEquals(icon, shadowOf(((ImageView) details.findViewById(R.id.fav_ico)).getDrawable()).getCreatedFromResId());
            // The write goes through FirebaseDBService, which only runs when its start intents are
            // replayed, so each poll replays them before reading the path.
            AppDriver.waitFor(() -> {
                runStartedServices();
                return expected.equals(String.valueOf(read("fav/" + uid + "/0107")));
            }, 20_000);
        }

        main.onBackPressed();
        // Opening search again rebuilds it, so the favourites entry reflects the station just
        // saved.
        main.navigateToSearch();
        idle();
        View favourites = view(main, "search").findViewById(R.id.show_fav_parkings_layout);
        assertEquals(View.VISIBLE, favourites.getVisibility());
        click(favourites);
        assertEquals(List.of("0107"), listed(main, "favourites_list"));
    }

    /** Nearest bikes (list_mode 2) and nearest free docks (list_mode 1) are sorted by distance from the device. */
    @Test
    public void nearestListsSortedByDistance() {
        // Fine location is granted before login so that the app can read the device position set
        // on FusedLocation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FusedLocation.setLocation(55.7475, 37.5400);
        MainActivity main = loginAndLoadStations();

        view(main, "parkings").findViewById(R.id.search).performClick();
        idle();
        click(view(main, "search").findViewById(R.id.show_nearest_bikes_layout));
        List<String> bikes = listed(main, "nearest_bikes");
        // Slots 0 and 1 (bikes and electric bikes) pick the stations that have a bike. The helper
        // sorts them by distance from the same point, and station 0112 must be first.
        assertEquals(nearest(55.7475, 37.5400, 0, 1), bikes);
        assertEquals("0112", bikes.get(0));

        // Idling after the move lets location listeners run before search is reopened and the list
        // rebuilt.
        FusedLocation.setLocation(55.7765, 37.6550);
        idle();
        main.navigateToSearch();
        idle();
        click(view(main, "search").findViewById(R.id.show_nearest_parkings_layout));
        List<String> docks = listed(main, "nearest_parkings");
        // Slots 2 and 3 (ports and electric ports) pick the stations that have a free dock. From
        // the new point, station 0109 must be nearest.
        assertEquals(nearest(55.7765, 37.6550, 2, 3), docks);
        assertEquals("0109", docks.get(0));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in to the map tab and waits until every station of the replacement has its marker. */
    private MainActivity loginAndLoadStations() {
        HostStandIns.backend().addUser(LOGIN, PIN);
        Activity login = AppDriver.start(AppDriver.launch()).get();
        AppDriver.typeCredentials(login, LOGIN, PIN);
        // as AppDriver.loginToMain, with time for the first login in a JVM on a busy machine
        Activity main = AppDriver.start(AppDriver.nextStarted(90_000)).get();
        // The expected marker count is fixed before polling. The condition also needs lastMap to
        // be non-null, because the map may not be rendered yet.
        int stations = HostStandIns.backend().stationIds().size();
        AppDriver.waitFor(() -> {
            // Replays any services the app started while loading, so their work can run during the
            // wait.
            runStartedServices();
            RenderedMap map = MapsRenderer.lastMap();
            return map != null && map.markers().size() == stations;
        }, 30_000);
        return (MainActivity) main;
    }

    /** Runs the services the app started, as the host would: FirebaseDBService is created once and gets each start command. */
    private void runStartedServices() {
        Intent intent;
        // getNextStartedService removes each intent it returns. The loop therefore drains every
        // recorded start, and intents for other services are skipped and dropped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() == null || !FirebaseDBService.class.getName().equals(intent.getComponent().getClassName())) continue;
            // Created only for the first matching intent. Later intents reuse the same controller,
            // so the service's state carries across commands.
            if (dbService == null) dbService = Robolectric.buildService(FirebaseDBService.class, intent).create();
            dbService.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** The view of the fragment MainActivity shows under this tag. */
    private static View view(MainActivity main, String tag) {
        idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        // requireView throws if the fragment has no view yet, and the assertNotNull above names
        // the missing tag.
        return fragment.requireView();
    }

    private View openDetails(MainActivity main, String stationId) {
        RenderedMap map = MapsRenderer.lastMap();
        // clickMarker must report the click as handled, which opens the station_details fragment
        // read next.
        assertTrue(map.clickMarker(map.markerWithTag(stationId)));
        return view(main, "station_details");
    }

    private List<String> search(MainActivity main, String query) {
        View search = view(main, "search");
        ((EditText) search.findViewById(R.id.query)).setText(query);
        idle();
        return ids(((RecyclerView) search.findViewById(R.id.recycler_view)).getAdapter());
    }

    private List<String> listed(MainActivity main, String tag) {
        idle();
        Fragment list = main.getSupportFragmentManager().findFragmentByTag(tag);
        // instanceof is false for null, so a missing fragment fails here too.
        assertTrue(list instanceof CommonParkingsFragment);
        return ids(((CommonParkingsFragment) list).getItemsList().getAdapter());
    }

    private static List<String> ids(RecyclerView.Adapter<?> adapter) {
        List<String> ids = new ArrayList<>();
        // The adapter is cast to ParkingsAdapter, so any other adapter type fails with a
        // ClassCastException.
        for (BikeParking p : ((ParkingsAdapter) adapter).getParkings()) ids.add(p.getId());
        return ids;
    }

    /** Stations with something in the given count slots (BackendServer.stationCounts), nearest to the point first. */
    private static List<String> nearest(double lat, double lon, int slot1, int slot2) {
        List<String> ids = new ArrayList<>();
        for (String id : HostStandIns.backend().stationIds()) {
            long[] c = HostStandIns.backend().stationCounts(id);
            // A station is kept when the two slots add up to more than zero. For example, counts
            // [0,2,5,1] with slots 0 and 1 give 2, so the station is kept.
            if (c[slot1] + c[slot2] > 0) ids.add(id);
        }
        RenderedMap map = MapsRenderer.lastMap();
        // Distances are measured to each station's marker position, so every kept id needs a
        // marker. Location.distanceBetween writes metres into d[0].
        ids.sort(Comparator.comparingDouble(id -> {
            float[] d = new float[1];
            RenderedMap.MarkerState m = map.markerWithTag(id);
            Location.distanceBetween(lat, lon, m.position().latitude, m.position().longitude, d);
            return d[0];
        }));
        return ids;
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        // A null comparator sorts Strings in their natural order.
        copy.sort(null);
        return copy;
    }

    /**
     * Attaches a listener, idles the main looper so that any delivered value reaches onDataChange,
     * then detaches. If nothing arrived during that idle, it returns null, which the favourite
     * poll reads as "null".
     */
    private static Object read(String path) {
        AtomicReference<Object> value = new AtomicReference<>();
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(listener);
        idle();
        FirebaseDatabase.getInstance().getReference(path).removeEventListener(listener);
        return value.get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap a second after the last one (the app's OnSingleClickListener drops quicker ones). */
    private static void click(View view) {
        // Moves the looper clock on one second before the tap, so the app's click-rate limit does
        // not drop it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }

    private static void idle() {
        // Runs the tasks due now without moving the looper clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
