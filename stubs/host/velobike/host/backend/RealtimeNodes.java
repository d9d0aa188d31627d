// Stands in for the rental backend's side of the Firebase realtime database: what the real backend
// keeps in the nodes the app listens to (stat/, dyn/ with dyn/TS, icons/, card_templates/, tariffs/,
// rides/<uid>/A and rides/<uid>/L). Written through the com.google.firebase.database stand-in, in
// the short-key shape that remote/service/ParkingsListener, IconSetsListener, CardTemplatesListener,
// CurrentRideListener, LastRideListener and TariffListener read. Stations come from stations.json.
package velobike.host.backend;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RealtimeNodes {

    /** Where stations.json lies when it is not on the class path (run from the project root). */
    private static final String SOURCE_PATH = "stubs/host/velobike/host/backend/stations.json";

    /** Station id -> static node (short keys), as in stations.json. */
    final Map<String, Map<String, Object>> stat = new LinkedHashMap<>();
    /** Station id -> dynamic node (short keys); bike counts change as rides start and end. */
    final Map<String, Map<String, Object>> dyn = new LinkedHashMap<>();
    private final Map<String, Object> icons = new LinkedHashMap<>();
    private final Map<String, Object> cardTemplates = new LinkedHashMap<>();

    RealtimeNodes() {
        load();
    }

    /** Reads stations.json again, so counts changed by earlier rides are back to the file's. */
    @SuppressWarnings("unchecked")
    void load() {
        JsonObject root = readData().getAsJsonObject();
        stat.clear();
        dyn.clear();
        icons.clear();
        cardTemplates.clear();
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("stat").entrySet())
            stat.put(e.getKey(), (Map<String, Object>) toValue(e.getValue()));
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("dyn").entrySet())
            dyn.put(e.getKey(), (Map<String, Object>) toValue(e.getValue()));
        icons.putAll((Map<String, Object>) toValue(root.get("icons")));
        cardTemplates.putAll((Map<String, Object>) toValue(root.get("card_templates")));
    }

    /** Writes every node the backend owns; the rides and favourites of earlier sessions go. */
    void fill(Map<String, Object> tariffs) {
        ref("rides").removeValue();
        ref("fav").removeValue();
        ref("stat").setValue(new LinkedHashMap<>(stat));
        writeDyn(dynNode());
        ref("icons").setValue(new LinkedHashMap<>(icons));
        ref("card_templates").setValue(new LinkedHashMap<>(cardTemplates));
        ref("tariffs").setValue(tariffs);
    }

    /** dyn/ with every station and dyn/TS, the time of this update in epoch seconds. */
    Map<String, Object> dynNode() {
        Map<String, Object> node = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Object>> e : dyn.entrySet())
            node.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
        node.put("TS", System.currentTimeMillis() / 1000);
        return node;
    }

    void writeDyn(Map<String, Object> node) {
        ref("dyn").setValue(node);
    }

    void writeActiveRide(String uid, Map<String, Object> ride) {
        ref("rides/" + uid + "/A").setValue(ride);
    }

    void removeActiveRide(String uid) {
        ref("rides/" + uid + "/A").removeValue();
    }

    void writeLastRide(String uid, Map<String, Object> ride) {
        ref("rides/" + uid + "/L").setValue(ride);
    }

    List<String> stationIds() {
        return new ArrayList<>(stat.keySet());
    }

    boolean hasStation(String id) {
        return stat.containsKey(id);
    }

    double latitude(String id) {
        return ((Number) stat.get(id).get("LAT")).doubleValue();
    }

    double longitude(String id) {
        return ((Number) stat.get(id).get("LON")).doubleValue();
    }

    String address(String id, boolean russian) {
        Object a = stat.get(id).get(russian ? "ADDR" : "ADDR_EN");
        return a == null ? "" : a.toString();
    }

    long count(String id, String key) {
        Object v = dyn.get(id).get(key);
        return v == null ? 0 : ((Number) v).longValue();
    }

    void setCount(String id, String key, long value) {
        dyn.get(id).put(key, value);
    }

    private static com.google.firebase.database.DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    private static JsonElement readData() {
        try {
            InputStream in = RealtimeNodes.class.getResourceAsStream("stations.json");
            if (in == null) {
                File file = new File(SOURCE_PATH);
                if (!file.exists()) throw new IllegalStateException("stations.json not found on the class path nor at " + file.getAbsolutePath());
                in = Files.newInputStream(file.toPath());
            }
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Can't read stations.json", e);
        }
    }

    /** JSON to the values the realtime database hands back: maps, whole numbers as Long, others as Double. */
    static Object toValue(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) map.put(c.getKey(), toValue(c.getValue()));
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement c : e.getAsJsonArray()) list.add(toValue(c));
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        String text = p.getAsString();
        if (text.contains(".") || text.contains("e") || text.contains("E")) return p.getAsDouble();
        return p.getAsLong();
    }
}
