// Stands in for the bike-rental backend the app talks to (remote/Server.kt: apivelobike.velobike.ru;
// feedbackbike/network/FeedbackBikeApi.kt: api.rental.example), for the weather API
// (api.weather.yandex.ru) and for the picture hosts the app loads images from. An in-process HTTPS
// server (okhttp3 mockwebserver) on 127.0.0.1:443 with a certificate made at start for all those
// hosts; the hosts file stubs/hosts points them here. Every reply is computed from the request and
// the state kept here in memory: users and PINs, tokens with expiry, profiles, balances, tariffs,
// payments, rides, history, notifications, news, partners, promo and bonus codes, Troika cards.
// It also fills the realtime database nodes the real backend keeps (see RealtimeNodes).
package velobike.host.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public final class BackendServer {

    public static final String API_HOST = "apivelobike.velobike.ru";
    public static final String RENTAL_HOST = "api.rental.example";
    public static final String WEATHER_HOST = "api.weather.yandex.ru";
    /** Hosts the app only loads pictures from; any GET there gets a picture drawn for its path. */
    public static final List<String> IMAGE_HOSTS = Collections.unmodifiableList(Arrays.asList(
            "yastatic.net", "maps.googleapis.com", "bikes.example", "bikeshare.example"));
    /** Every host this server answers for: the names in its certificate and in stubs/hosts. */
    public static final List<String> HOSTS;

    static {
        List<String> hosts = new ArrayList<>(Arrays.asList(API_HOST, RENTAL_HOST, WEATHER_HOST));
        hosts.addAll(IMAGE_HOSTS);
        HOSTS = Collections.unmodifiableList(hosts);
    }

    /** Lifetime of an access token; expireTokens() ends them earlier. */
    public static final long TOKEN_LIFETIME_SECONDS = 3600;

    private static final String STATIC_URL = "https://" + API_HOST + "/static/";
    private static final String PAYMENT_PAGE = "https://fpay.uniteller.ru/v2/";

    private static BackendServer instance;

    public static synchronized BackendServer get() {
        if (instance == null) instance = new BackendServer();
        return instance;
    }

    private final SecureRandom random = new SecureRandom();
    private MockWebServer server;
    private HeldCertificate authority;
    private final RealtimeNodes nodes = new RealtimeNodes();
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final Map<String, Duration> delays = new ConcurrentHashMap<>();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Token> accessTokens = new LinkedHashMap<>();
    private final Map<String, Token> refreshTokens = new LinkedHashMap<>();
    private final Map<String, Double> promoCodes = new LinkedHashMap<>();
    private final Map<String, Double> bonusCodes = new LinkedHashMap<>();
    private final List<Payment> payments = new ArrayList<>();
    private final List<News> news = new ArrayList<>();
    private final Map<String, Tariff> tariffs = new LinkedHashMap<>();
    private String lastIssuedPin;
    private long nextId;

    private BackendServer() {
        resetState();
    }

    // ---------------------------------------------------------------- lifecycle

    /**
     * Makes a certificate authority and a server certificate for HOSTS, and listens on
     * 127.0.0.1:443 (port from -Dvelobike.backend.port). Does nothing when already started.
     */
    public synchronized void start() {
        if (server != null) return;
        preloadJsseGroups();
        authority = new HeldCertificate.Builder()
                .certificateAuthority(0)
                .commonName("Velobike host stand-in CA")
                .duration(3650, TimeUnit.DAYS)
                .rsa2048()
                .build();
        HeldCertificate.Builder leaf = new HeldCertificate.Builder()
                .commonName(API_HOST)
                .duration(3650, TimeUnit.DAYS)
                .rsa2048()
                .signedBy(authority);
        for (String host : HOSTS) leaf.addSubjectAlternativeName(host);
        HandshakeCertificates certificates = new HandshakeCertificates.Builder()
                .heldCertificate(leaf.build(), authority.certificate())
                .build();
        SSLContext tls;
        try {
            // The JDK's own TLS for the server side, whatever provider Robolectric puts first for the app.
            tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(new KeyManager[]{certificates.keyManager()}, null, new SecureRandom());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        MockWebServer s = new MockWebServer();
        s.useHttps(tls.getSocketFactory(), false);
        s.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        s.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        try {
            // where the hosts file points the app's hosts (127.0.0.1, or another loopback address)
            s.start(InetAddress.getByName(API_HOST), Integer.getInteger("velobike.backend.port", 443));
        } catch (IOException e) {
            throw new IllegalStateException("The backend replacement can't listen on " + API_HOST + ":"
                    + Integer.getInteger("velobike.backend.port", 443) + " (only one per JVM; binding 443 needs root)", e);
        }
        server = s;
    }

    /**
     * The JDK's TLS reads its list of key exchange groups once, through whichever provider is first
     * at that moment; Robolectric puts Conscrypt first for each test, which can't describe some of
     * the JDK's groups. Loading that list here, before Robolectric does so, keeps the server's TLS
     * working. Elsewhere than OpenJDK the class has another name and nothing is needed.
     */
    private static void preloadJsseGroups() {
        try {
            Class.forName("sun.security.ssl.NamedGroup", true, null);
        } catch (ClassNotFoundException | LinkageError ignored) {
        }
    }

    public synchronized void stop() {
        if (server == null) return;
        try {
            server.shutdown();
        } catch (IOException ignored) {
        }
        server = null;
    }

    public synchronized boolean isStarted() {
        return server != null;
    }

    /** The authority that signed the server's certificate: the host trusts it (AndroidCAStore stand-in). */
    public synchronized X509Certificate caCertificate() {
        if (authority == null) throw new IllegalStateException("Backend replacement not started");
        return authority.certificate();
    }

    /**
     * Forgets users, tokens, payments, codes and received requests, and writes the realtime
     * database nodes afresh from stations.json.
     */
    public synchronized void reset() {
        resetState();
        fillDatabase();
    }

    /** Writes stat/, dyn/, icons/, card_templates/ and tariffs/ into the realtime database. */
    public synchronized void fillDatabase() {
        nodes.fill(firebaseTariffs());
    }

    private void resetState() {
        users.clear();
        delays.clear();
        accessTokens.clear();
        refreshTokens.clear();
        payments.clear();
        received.clear();
        promoCodes.clear();
        bonusCodes.clear();
        news.clear();
        tariffs.clear();
        lastIssuedPin = null;
        nextId = 100001;
        nodes.load();

        promoCodes.put("SPRING", 100.0);
        bonusCodes.put("BONUS2024", 200.0);

        tariff("day", "Сутки", "Day", 150.0, 1, "Доступ на 24 часа, первые 30 минут каждой поездки бесплатно.",
                "Access for 24 hours, the first 30 minutes of every ride free.", 30);
        tariff("month", "Месяц", "Month", 700.0, 30, "Доступ на 30 дней, первые 45 минут каждой поездки бесплатно.",
                "Access for 30 days, the first 45 minutes of every ride free.", 45);
        tariff("season", "Сезон", "Season", 2000.0, 180, "Доступ на сезон, первые 45 минут каждой поездки бесплатно.",
                "Access for the season, the first 45 minutes of every ride free.", 45);

        Instant now = Instant.now();
        news.add(new News(1, now.minus(Duration.ofDays(3)), "Сезон открыт", "The season is open",
                "Станции снова работают.", "Stations are open again.",
                "<p>Все станции проката снова работают.</p>", "<p>All rental stations are open again.</p>"));
        news.add(new News(2, now.minus(Duration.ofDays(1)), "Новые станции в центре", "New stations downtown",
                "Три новые станции у метро.", "Three new stations next to the metro.",
                "<p>Открыты три новые станции у метро.</p>", "<p>Three new stations opened next to the metro.</p>"));
    }

    private void tariff(String id, String ru, String en, double cost, int days, String descRu, String descEn, int freeMinutes) {
        Tariff t = new Tariff(id, ru, en, cost, days, descRu, descEn);
        t.segments.add(new Segment(id + "-1", "Первые " + freeMinutes + " минут", "First " + freeMinutes + " minutes", 0, freeMinutes, 0.0));
        t.segments.add(new Segment(id + "-2", "До 60 минут", "Up to 60 minutes", freeMinutes + 1, 60, 30.0));
        t.segments.add(new Segment(id + "-3", "Каждые следующие 30 минут", "Every next 30 minutes", 61, 0, 60.0));
        t.electroSegments.add(new Segment(id + "-e1", "Первые 30 минут", "First 30 minutes", 0, 30, 50.0));
        t.electroSegments.add(new Segment(id + "-e2", "Каждые следующие 30 минут", "Every next 30 minutes", 31, 0, 100.0));
        tariffs.put(id, t);
    }

    // ---------------------------------------------------------------- test-facing API

    /** Adds a user who logs in with this login (or the digits of the phone) and PIN. Returns the user id. */
    public synchronized String addUser(String login, String pin) {
        return addUser(login, pin, "Иван", "Петров", login.replaceAll("\\D", ""), login.replaceAll("\\W", "") + "@mail.example");
    }

    public synchronized String addUser(String login, String pin, String firstName, String lastName, String phone, String email) {
        if (findByLogin(login) != null) throw new IllegalArgumentException("User " + login + " exists");
        User u = new User(String.valueOf(nextId++), login, pin);
        u.firstName = firstName;
        u.lastName = lastName;
        u.phone = phone;
        u.email = email;
        users.put(u.id, u);
        return u.id;
    }

    public synchronized String userId(String login) {
        return user(login).id;
    }

    public synchronized String pin(String login) {
        return user(login).pin;
    }

    /** The PIN the last registration or PIN restore issued (what the SMS would carry). */
    public synchronized String lastIssuedPin() {
        return lastIssuedPin;
    }

    public synchronized double balance(String login) {
        return user(login).balance;
    }

    /** A negative balance is a debt. */
    public synchronized void setBalance(String login, double balance) {
        user(login).balance = balance;
    }

    /** Gives the user a tariff running until the given time, as a completed purchase would. */
    public synchronized void setTariff(String login, String tariffId, Instant end) {
        User u = user(login);
        if (!tariffs.containsKey(tariffId)) throw new IllegalArgumentException("No tariff " + tariffId);
        u.tariffId = tariffId;
        u.tariffEnd = end;
    }

    public synchronized String tariffId(String login) {
        return user(login).tariffId;
    }

    public synchronized Instant tariffEnd(String login) {
        return user(login).tariffEnd;
    }

    public synchronized String troikaNumber(String login) {
        return user(login).troika;
    }

    public synchronized List<String> tariffIds() {
        return new ArrayList<>(tariffs.keySet());
    }

    /** Every issued access token stops working now (refresh tokens still work). */
    public synchronized void expireTokens() {
        Instant now = Instant.now().minusSeconds(1);
        for (Token t : accessTokens.values()) if (t.expiresAt.isAfter(now)) t.expiresAt = now;
    }

    /** Answers for this path are sent that much later (decided when the request comes, sent after). */
    public void delay(String path, Duration delay) {
        delays.put(path, delay);
    }

    /** Access and refresh tokens all stop working, so the app's refresh fails too. */
    public synchronized void expireAllTokens() {
        expireTokens();
        for (Token t : refreshTokens.values()) t.revoked = true;
    }

    public synchronized void addPromoCode(String code, double amount) {
        promoCodes.put(code, amount);
    }

    public synchronized void addBonusCode(String code, double amount) {
        bonusCodes.put(code, amount);
    }

    public synchronized void addNotification(String login, String message) {
        user(login).notifications.add(0, new Note(Instant.now(), message));
    }

    public synchronized int addNews(String title, String announce, String body) {
        int id = news.size() + 1;
        news.add(new News(id, Instant.now(), title, title, announce, announce, body, body));
        return id;
    }

    public synchronized List<String> stationIds() {
        return nodes.stationIds();
    }

    /** Bikes, e-bikes, free docks and free e-docks of a station now. */
    public synchronized long[] stationCounts(String stationId) {
        return new long[]{nodes.count(stationId, "AVL_O"), nodes.count(stationId, "AVL_E"),
                nodes.count(stationId, "FS_O"), nodes.count(stationId, "FS_E")};
    }

    /** The first station with an ordinary bike to take. */
    public synchronized String stationWithBike() {
        for (String id : nodes.stationIds()) if (nodes.count(id, "AVL_O") > 0 && nodes.count(id, "ST") == 1) return id;
        throw new IllegalStateException("No station with a bike");
    }

    /** The first station with a free ordinary dock. */
    public synchronized String stationWithDock() {
        for (String id : nodes.stationIds()) if (nodes.count(id, "FS_O") > 0 && nodes.count(id, "ST") == 1) return id;
        throw new IllegalStateException("No station with a free dock");
    }

    public String startRide(String login) {
        String station;
        String bike;
        synchronized (this) {
            station = stationWithBike();
            bike = "B" + (10000 + random.nextInt(90000));
        }
        return startRide(login, station, bike, false);
    }

    /**
     * The user takes a bike from a station, as a dock would report: the station's counts drop and
     * rides/<uid>/A is written. Returns the rental start id.
     */
    public String startRide(String login, String stationId, String bikeId, boolean electro) {
        String uid;
        Ride r = new Ride();
        Map<String, Object> dynNode;
        synchronized (this) {
            User u = user(login);
            if (u.activeRide != null) throw new IllegalStateException(login + " already rides");
            if (!nodes.hasStation(stationId)) throw new IllegalArgumentException("No station " + stationId);
            String available = electro ? "AVL_E" : "AVL_O";
            if (nodes.count(stationId, available) <= 0) throw new IllegalStateException("No bike at " + stationId);
            nodes.setCount(stationId, available, nodes.count(stationId, available) - 1);
            String free = electro ? "FS_E" : "FS_O";
            nodes.setCount(stationId, free, nodes.count(stationId, free) + 1);
            r.rentalStartId = "RS" + (nextId++);
            r.start = Instant.ofEpochSecond(Instant.now().getEpochSecond());
            r.bikeId = bikeId;
            r.electro = electro;
            r.startStation = stationId;
            u.activeRide = r;
            uid = u.id;
            dynNode = nodes.dynNode();
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("SID", r.rentalStartId);
        a.put("SD", r.start.getEpochSecond());
        a.put("BT", electro ? 1L : 0L);
        a.put("BID", bikeId);
        a.put("SPN", stationId);
        nodes.writeDyn(dynNode);
        nodes.writeActiveRide(uid, a);
        return r.rentalStartId;
    }

    public String endRide(String login) {
        String station;
        synchronized (this) {
            station = stationWithDock();
        }
        return endRide(login, station, -1);
    }

    /**
     * The user docks the bike: the ride's cost is taken from the balance by the user's tariff, a
     * history entry and a notification are added, rides/<uid>/L is written and rides/<uid>/A
     * removed. A negative distance means the straight line between the stations. Returns the
     * rental id, which the app sends its track with.
     */
    public String endRide(String login, String stationId, double distanceMeters) {
        String uid;
        Ride r;
        Map<String, Object> dynNode;
        synchronized (this) {
            User u = user(login);
            r = u.activeRide;
            if (r == null) throw new IllegalStateException(login + " has no ride");
            if (!nodes.hasStation(stationId)) throw new IllegalArgumentException("No station " + stationId);
            String available = r.electro ? "AVL_E" : "AVL_O";
            String free = r.electro ? "FS_E" : "FS_O";
            nodes.setCount(stationId, available, nodes.count(stationId, available) + 1);
            nodes.setCount(stationId, free, Math.max(0, nodes.count(stationId, free) - 1));
            r.rentalId = "R" + (nextId++);
            r.end = Instant.ofEpochSecond(Instant.now().getEpochSecond());
            r.endStation = stationId;
            r.distance = distanceMeters >= 0 ? distanceMeters
                    : Math.round(distance(nodes.latitude(r.startStation), nodes.longitude(r.startStation), nodes.latitude(stationId), nodes.longitude(stationId)));
            finishRide(u, r);
            u.activeRide = null;
            u.lastRide = r;
            uid = u.id;
            dynNode = nodes.dynNode();
        }
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("ID", r.rentalId);
        l.put("SID", r.rentalStartId);
        l.put("SD", r.start.getEpochSecond());
        l.put("BT", r.electro ? 1L : 0L);
        l.put("BID", r.bikeId);
        l.put("SPN", r.startStation);
        l.put("T", r.durationSeconds());
        l.put("D", r.distance);
        l.put("C", r.calories());
        l.put("EPN", r.endStation);
        l.put("P", r.price);
        nodes.writeDyn(dynNode);
        nodes.writeLastRide(uid, l);
        nodes.removeActiveRide(uid);
        return r.rentalId;
    }

    /** A finished ride in the history only (no realtime database change), for history and statistics. */
    public synchronized String addPastRide(String login, String startStation, String endStation, Instant start, long durationSeconds, double distanceMeters) {
        User u = user(login);
        Ride r = new Ride();
        r.rentalStartId = "RS" + (nextId++);
        r.rentalId = "R" + (nextId++);
        r.start = Instant.ofEpochSecond(start.getEpochSecond());
        r.end = r.start.plusSeconds(durationSeconds);
        r.bikeId = "B" + (10000 + random.nextInt(90000));
        r.startStation = startStation;
        r.endStation = endStation;
        r.distance = distanceMeters;
        finishRide(u, r);
        return r.rentalId;
    }

    /** The track of a ride as the app posts it after the ride (POST /ride/track): [latitude, longitude] points. */
    public synchronized void addTrack(String login, String rideId, double[]... points) {
        JsonArray coordinates = new JsonArray();
        for (double[] p : points) {
            JsonArray point = new JsonArray();
            point.add(String.format(Locale.US, "%.8f", p[0]));
            point.add(String.format(Locale.US, "%.8f", p[1]));
            coordinates.add(point);
        }
        JsonObject b = new JsonObject();
        b.addProperty("RideId", rideId);
        b.add("Coordinates", coordinates);
        user(login).tracks.put(rideId, b);
    }

    private void finishRide(User u, Ride r) {
        r.price = ridePrice(u, r);
        if (r.price > 0) u.balance -= r.price;
        HistoryEntry h = new HistoryEntry("Ride", r.start);
        h.ride = r;
        h.durationSeconds = r.durationSeconds();
        h.price = r.price;
        h.contract = u.tariffId == null ? null : tariffs.get(u.tariffId).nameEn;
        u.history.add(h);
        u.notifications.add(0, new Note(r.end, "Ride finished: " + Math.round(r.price) + " ₽"));
    }

    /**
     * Completes the user's latest pending payment as the payment provider would: a tariff gets
     * its period (added to a running one), a debt payment clears the debt. Returns the payment id,
     * or null when nothing is pending.
     */
    public synchronized String completePayment(String login) {
        User u = user(login);
        for (int i = payments.size() - 1; i >= 0; i--) {
            Payment p = payments.get(i);
            if (!p.userId.equals(u.id) || p.completed) continue;
            p.completed = true;
            u.paymentCardMask = "427600******" + (1000 + random.nextInt(9000));
            u.paymentBind = "bind-" + u.id;
            if (p.tariffId != null) {
                Tariff t = tariffs.get(p.tariffId);
                Instant from = u.tariffEnd != null && p.tariffId.equals(u.tariffId) && u.tariffEnd.isAfter(Instant.now()) ? u.tariffEnd : Instant.now();
                u.tariffId = t.id;
                u.tariffEnd = Instant.ofEpochSecond(from.plus(Duration.ofDays(t.days)).getEpochSecond());
                HistoryEntry h = new HistoryEntry("Subscription", Instant.now());
                h.price = p.amount;
                h.contract = t.nameEn;
                h.panMask = u.paymentCardMask;
                u.history.add(h);
                u.notifications.add(0, new Note(Instant.now(), "Access \"" + t.nameEn + "\" is active"));
            } else {
                u.balance += p.amount;
                HistoryEntry h = new HistoryEntry("DepositOn", Instant.now());
                h.price = p.amount;
                h.panMask = u.paymentCardMask;
                u.history.add(h);
                u.notifications.add(0, new Note(Instant.now(), "Payment of " + Math.round(p.amount) + " ₽ received"));
            }
            return p.id;
        }
        return null;
    }

    /** The payment page URL last handed to the user, or null. */
    public synchronized String lastPaymentUrl(String login) {
        User u = user(login);
        for (int i = payments.size() - 1; i >= 0; i--) if (payments.get(i).userId.equals(u.id)) return payments.get(i).url;
        return null;
    }

    /** Weather this replacement reports for a place: temperature from the latitude and longitude. */
    public static long weatherTemperature(double lat, double lon) {
        return Math.round(30 - 0.4 * Math.abs(lat) + 0.02 * lon);
    }

    public static String weatherIcon(double lat, double lon) {
        long t = weatherTemperature(lat, lon);
        return t > 15 ? "skc-d" : t > 5 ? "bkn-d" : t > -2 ? "ovc-ra" : "ovc-sn";
    }

    /** Every request received since start or reset, oldest first. */
    public List<Received> requests() {
        return new ArrayList<>(received);
    }

    public void clearRequests() {
        received.clear();
    }

    /** The last request with this method whose path (without the query) is this one, or null. */
    public Received lastRequest(String method, String path) {
        for (int i = received.size() - 1; i >= 0; i--) {
            Received r = received.get(i);
            if (r.method.equals(method) && r.path().equals(path)) return r;
        }
        return null;
    }

    /** The body of the last POST /ride/track, or null. */
    public JsonObject lastTrack() {
        return lastBody("POST", "/ride/track");
    }

    /** The "feedback" object of the last POST /profile/feedback, or null. */
    public JsonObject lastFeedback() {
        JsonObject b = lastBody("POST", "/profile/feedback");
        return b == null ? null : b.getAsJsonObject("feedback");
    }

    /** The body of the last POST /bike-assessment, or null. */
    public JsonObject lastBikeAssessment() {
        return lastBody("POST", "/bike-assessment");
    }

    /** The "profileData" object of the last PUT /profile, or null. */
    public JsonObject lastProfileChange() {
        JsonObject b = lastBody("PUT", "/profile");
        return b == null ? null : b.getAsJsonObject("profileData");
    }

    private JsonObject lastBody(String method, String path) {
        Received r = lastRequest(method, path);
        return r == null ? null : r.json();
    }

    /** One request as the server got it. */
    public static final class Received {
        public final String method;
        public final String host;
        /** Path with the query. */
        public final String target;
        public final Headers headers;
        public final String body;
        public final Instant time = Instant.now();
        /** The user of the request's bearer token, or null. */
        public volatile String userId;
        /** The HTTP status it was answered with. */
        public volatile int status;

        Received(String method, String host, String target, Headers headers, String body) {
            this.method = method;
            this.host = host;
            this.target = target;
            this.headers = headers;
            this.body = body;
        }

        public String path() {
            int q = target.indexOf('?');
            return q < 0 ? target : target.substring(0, q);
        }

        public String query(String name) {
            HttpUrl url = HttpUrl.parse("https://" + host + target);
            return url == null ? null : url.queryParameter(name);
        }

        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        @Override
        public String toString() {
            return method + " https://" + host + target + " -> " + status;
        }
    }

    // ---------------------------------------------------------------- request handling

    private MockResponse handle(RecordedRequest rq) {
        String host = rq.getHeader("Host");
        if (host == null) host = "";
        if (host.contains(":")) host = host.substring(0, host.indexOf(':'));
        String target = rq.getPath() == null ? "/" : rq.getPath();
        String body = rq.getBody().readUtf8();
        Received r = new Received(rq.getMethod(), host, target, rq.getHeaders(), body);
        received.add(r);
        MockResponse response;
        try {
            synchronized (this) {
                response = route(r, new Call(r));
            }
        } catch (RuntimeException e) {
            response = json(500, error("INTERNAL", 500, "Internal error: " + e, null));
        }
        r.status = Integer.parseInt(response.getStatus().split(" ")[1]);
        Duration delay = delays.get(r.path());
        if (delay != null) response.setHeadersDelay(delay.toMillis(), TimeUnit.MILLISECONDS);
        return response;
    }

    /** The request as the handlers read it. */
    private final class Call {
        final Received r;
        final boolean russian;
        final String path;

        Call(Received r) {
            this.r = r;
            String lang = r.headers.get("Accept-Language");
            this.russian = lang == null || lang.toLowerCase(Locale.ROOT).startsWith("ru");
            this.path = r.path();
        }

        JsonObject body() {
            JsonObject b = r.json();
            return b == null ? new JsonObject() : b;
        }

        Map<String, String> form() {
            Map<String, String> form = new LinkedHashMap<>();
            for (String pair : r.body.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(decode(k), decode(v));
            }
            return form;
        }

        /** The user of a live bearer token among the Authorization headers, or null. */
        User user() {
            for (String value : r.headers.values("Authorization")) {
                if (!value.startsWith("Bearer ")) continue;
                Token t = accessTokens.get(value.substring(7).trim());
                if (t != null && !t.revoked && t.expiresAt.isAfter(Instant.now())) {
                    r.userId = t.userId;
                    return users.get(t.userId);
                }
            }
            return null;
        }

        /** A refusal the app shows: HTTP 200 with a BusinessError body, as the app's deserializers read it. */
        MockResponse refuse(String code, int extCode, String en, String ru) {
            return json(200, error(code, extCode, en, russian ? ru : en));
        }

        String text(String ru, String en) {
            return russian ? ru : en;
        }
    }

    private MockResponse route(Received r, Call c) {
        String m = r.method;
        String p = c.path;
        if (IMAGE_HOSTS.contains(r.host)) {
            if (!m.equals("GET")) return notFound();
            if (r.host.equals("maps.googleapis.com"))
                return png(Images.staticMap(r.query("size"), r.query("path")));
            boolean icon = r.host.equals("yastatic.net");
            return png(Images.png(p, icon ? 32 : 320, icon ? 32 : 160));
        }
        if (r.host.equals(WEATHER_HOST)) {
            if (m.equals("GET") && p.equals("/v1/informers")) return weather(c);
            return notFound();
        }
        if (r.host.equals(RENTAL_HOST)) {
            if (m.equals("POST") && p.equals("/bike-assessment")) return authorized(c, this::bikeAssessment);
            return notFound();
        }
        if (!r.host.equals(API_HOST)) return notFound();

        // Without a bearer token.
        if (m.equals("POST") && p.equals("/v3/oauth/token")) return token(c);
        if (m.equals("POST") && p.equals("/v3/oauth/revoke")) return revoke(c);
        if (m.equals("POST") && p.equals("/profile/register")) return register(c);
        if (m.equals("POST") && p.equals("/profile/restore")) return restore(c);
        if (m.equals("GET") && p.equals("/content/news")) return newsList(c);
        if (m.equals("GET") && p.startsWith("/content/news/")) return newsPage(c, p.substring("/content/news/".length()));
        if (m.equals("GET") && p.equals("/content/partners")) return partners();
        if (m.equals("GET") && p.equals("/billing/tariffs")) return tariffList(c);
        if (m.equals("GET") && p.startsWith("/billing/tariffs/")) return tariffById(c, p.substring("/billing/tariffs/".length()));
        if (m.equals("GET") && p.startsWith("/static/")) return staticFile(p.substring("/static/".length()));
        if (m.equals("GET") && p.startsWith("/profile/avatar/")) return avatar(p.substring("/profile/avatar/".length()));

        // With a bearer token.
        if (m.equals("POST") && p.equals("/profile/authorize")) return authorized(c, this::session);
        if (m.equals("GET") && p.equals("/v2/profile")) return authorized(c, this::profile);
        if (m.equals("PUT") && p.equals("/profile")) return authorized(c, this::changeProfile);
        if (m.equals("POST") && p.equals("/profile/avatar")) return authorized(c, this::changeAvatar);
        if (m.equals("PUT") && p.equals("/promo")) return authorized(c, (u, cc) -> applyCode(u, cc, promoCodes, 6));
        if (m.equals("PUT") && p.equals("/bonus")) return authorized(c, (u, cc) -> applyCode(u, cc, bonusCodes, 9));
        if (m.equals("PUT") && p.equals("/troika")) return authorized(c, this::troika);
        if (m.equals("GET") && p.equals("/v3/notifications/history")) return authorized(c, this::notifications);
        if (m.equals("POST") && p.equals("/profile/feedback")) return authorized(c, this::feedback);
        if (m.equals("POST") && p.equals("/billing/uniteller_initialization")) return authorized(c, this::paymentUrl);
        if (m.equals("GET") && p.equals("/ride/history")) return authorized(c, this::history);
        if (m.equals("POST") && p.equals("/ride/track")) return authorized(c, this::track);
        if (m.equals("POST") && (p.equals("/configuration/api_keys/") || p.equals("/configuration/api_keys")))
            return authorized(c, this::apiKey);
        return notFound();
    }

    private interface Handler {
        MockResponse handle(User u, Call c);
    }

    private MockResponse authorized(Call c, Handler h) {
        User u = c.user();
        if (u == null) {
            JsonObject e = new JsonObject();
            e.addProperty("error", "invalid_token");
            e.addProperty("error_description", "The access token is missing, unknown or expired");
            return json(401, e);
        }
        return h.handle(u, c);
    }

    // ---- auth

    private MockResponse token(Call c) {
        Map<String, String> form = c.form();
        String grant = form.getOrDefault("grant_type", "");
        if (grant.equals("password")) {
            User u = findByLogin(form.getOrDefault("username", ""));
            if (u == null || !u.pin.equals(form.getOrDefault("password", "")))
                return oauthError("invalid_grant", "Wrong login or PIN");
            JsonObject o = issueTokens(u);
            o.addProperty("user_id", u.id);
            o.addProperty("firebase_token", "uid:" + u.id);
            return json(200, o);
        }
        if (grant.equals("refresh_token")) {
            Token t = refreshTokens.get(form.getOrDefault("refresh_token", ""));
            if (t == null || t.revoked || !users.containsKey(t.userId)) return oauthError("invalid_grant", "Unknown or revoked refresh token");
            t.revoked = true;
            Token access = accessTokens.get(t.pair);
            if (access != null) access.revoked = true;
            return json(200, issueTokens(users.get(t.userId)));
        }
        return oauthError("unsupported_grant_type", "grant_type must be password or refresh_token");
    }

    private JsonObject issueTokens(User u) {
        Token access = new Token(newSecret(), u.id, Instant.now().plusSeconds(TOKEN_LIFETIME_SECONDS));
        Token refresh = new Token(newSecret(), u.id, Instant.MAX);
        access.pair = refresh.value;
        refresh.pair = access.value;
        accessTokens.put(access.value, access);
        refreshTokens.put(refresh.value, refresh);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access.value);
        o.addProperty("refresh_token", refresh.value);
        o.addProperty("expires_in", TOKEN_LIFETIME_SECONDS);
        o.addProperty("token_type", "bearer");
        return o;
    }

    private MockResponse revoke(Call c) {
        String value = c.form().getOrDefault("token", "");
        Token t = accessTokens.get(value);
        if (t == null) t = refreshTokens.get(value);
        if (t != null) {
            t.revoked = true;
            Token pair = accessTokens.containsKey(t.pair) ? accessTokens.get(t.pair) : refreshTokens.get(t.pair);
            if (pair != null) pair.revoked = true;
        }
        return json(200, new JsonObject());
    }

    private MockResponse session(User u, Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("SessionId", firstBearer(c));
        o.addProperty("FirebaseToken", "uid:" + u.id);
        o.addProperty("UserId", u.id);
        return json(200, o);
    }

    private String firstBearer(Call c) {
        for (String v : c.r.headers.values("Authorization")) if (v.startsWith("Bearer ")) return v.substring(7).trim();
        return "";
    }

    // ---- profile

    private MockResponse register(Call c) {
        JsonObject d = c.body().getAsJsonObject("profileData");
        if (d == null) return c.refuse("BAD_REQUEST", 422, "No profile data", "Нет данных профиля");
        String first = str(d, "FirstName");
        String last = str(d, "LastName");
        String phone = digits(str(d, "PhoneNumber"));
        String email = str(d, "Email");
        MockResponse invalid = checkProfile(c, first, last, phone, email);
        if (invalid != null) return invalid;
        for (User other : users.values())
            if (phone.equals(digits(other.phone)) || phone.equals(other.login))
                return c.refuse("PHONE_REGISTERED", 409, "A user with this phone number is already registered",
                        "Пользователь с таким номером телефона уже зарегистрирован");
        User u = new User(String.valueOf(nextId++), phone, newPin());
        u.firstName = first;
        u.lastName = last;
        u.phone = phone;
        u.email = email;
        users.put(u.id, u);
        lastIssuedPin = u.pin;
        u.notifications.add(new Note(Instant.now(), "Welcome! Your PIN has been sent by SMS"));
        JsonObject o = new JsonObject();
        o.addProperty("UserId", u.id);
        return json(200, o);
    }

    private MockResponse checkProfile(Call c, String first, String last, String phone, String email) {
        if (first.trim().isEmpty())
            return c.refuse("FIRST_NAME_EMPTY", 422, "Enter the first name", "Введите имя");
        if (last.trim().isEmpty())
            return c.refuse("LAST_NAME_EMPTY", 422, "Enter the last name", "Введите фамилию");
        if (phone.length() < 10)
            return c.refuse("PHONE_INVALID", 422, "Wrong phone number", "Неверный номер телефона");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return c.refuse("EMAIL_INVALID", 422, "Wrong e-mail", "Неверный e-mail");
        return null;
    }

    private MockResponse restore(Call c) {
        JsonObject d = c.body().getAsJsonObject("restoreData");
        String value = d == null ? "" : str(d, "Value");
        String type = d == null ? "" : str(d, "Type");
        User found = null;
        for (User u : users.values()) {
            if (type.equals("Email") ? value.equalsIgnoreCase(u.email)
                    : !digits(value).isEmpty() && (digits(value).equals(digits(u.phone)) || digits(value).equals(u.login))) {
                found = u;
                break;
            }
        }
        if (found == null)
            return type.equals("Email")
                    ? c.refuse("USER_NOT_FOUND", 404, "No user with this e-mail", "Пользователь с таким e-mail не найден")
                    : c.refuse("USER_NOT_FOUND", 404, "No user with this phone number", "Пользователь с таким номером телефона не найден");
        found.pin = newPin();
        lastIssuedPin = found.pin;
        JsonObject o = error("OK", 0, "A new PIN has been sent by SMS", c.text("Новый PIN-код отправлен по SMS", "A new PIN has been sent by SMS"));
        return json(200, o);
    }

    private MockResponse profile(User u, Call c) {
        JsonObject o = new JsonObject();
        o.add("Profile", profileJson(u, c));
        o.add("ActiveRide", u.activeRide == null ? JsonNull.INSTANCE : activeRideJson(u.activeRide));
        o.add("LastRide", u.lastRide == null ? JsonNull.INSTANCE : lastRideJson(u.lastRide));
        return json(200, o);
    }

    private JsonObject profileJson(User u, Call c) {
        JsonObject p = new JsonObject();
        p.addProperty("UserId", u.id);
        p.addProperty("FirstName", u.firstName);
        p.addProperty("LastName", u.lastName);
        p.addProperty("PhoneNumber", u.phone);
        p.addProperty("Email", u.email);
        p.addProperty("Birthday", u.birthday);
        p.addProperty("Balance", u.balance);
        p.addProperty("TariffId", u.tariffId);
        p.addProperty("TariffName", u.tariffId == null ? null : tariffs.get(u.tariffId).name(c.russian));
        p.addProperty("TariffEnd", u.tariffEnd == null ? null : format("yyyy-MM-dd'T'HH:mm:ss", u.tariffEnd));
        p.addProperty("TroikaCardNumber", u.troika);
        p.addProperty("TroikaPrintCardNumber", u.troika);
        p.addProperty("PaymentCardMask", u.paymentCardMask);
        p.addProperty("PaymentBind", u.paymentBind);
        p.addProperty("AvatarUrl", u.avatar == null ? "" : "https://" + API_HOST + "/profile/avatar/" + u.id + ".jpg?v=" + u.avatarVersion);
        return p;
    }

    /** ActiveRide as the app's CurrentRideDeserializer reads it: StartDate as an ISO instant (InstantConverter). */
    private static JsonObject activeRideJson(Ride r) {
        JsonObject o = new JsonObject();
        o.addProperty("RentalStartId", r.rentalStartId);
        o.addProperty("StartDate", r.start.toString());
        o.addProperty("BikeType", r.electro ? "Electro" : "Ordinary");
        o.addProperty("BikeId", r.bikeId);
        o.addProperty("StartBikeParkingNumber", r.startStation);
        return o;
    }

    private static JsonObject lastRideJson(Ride r) {
        JsonObject o = activeRideJson(r);
        o.addProperty("RentalId", r.rentalId);
        o.addProperty("Duration", r.durationSeconds());
        o.addProperty("CoveredDistance", r.distance);
        o.addProperty("Calories", r.calories());
        o.addProperty("EndBikeParkingNumber", r.endStation);
        o.addProperty("Price", r.price);
        return o;
    }

    private MockResponse changeProfile(User u, Call c) {
        JsonObject d = c.body().getAsJsonObject("profileData");
        if (d == null) return c.refuse("BAD_REQUEST", 422, "No profile data", "Нет данных профиля");
        String first = d.has("FirstName") ? str(d, "FirstName") : u.firstName;
        String last = d.has("LastName") ? str(d, "LastName") : u.lastName;
        String phone = d.has("PhoneNumber") ? digits(str(d, "PhoneNumber")) : digits(u.phone);
        String email = d.has("Email") ? str(d, "Email") : u.email;
        MockResponse invalid = checkProfile(c, first, last, phone, email);
        if (invalid != null) return invalid;
        u.firstName = first;
        u.lastName = last;
        u.phone = phone;
        u.email = email;
        if (d.has("Birthday") && !d.get("Birthday").isJsonNull()) u.birthday = str(d, "Birthday");
        if (d.has("NewPin") && !d.get("NewPin").isJsonNull() && !str(d, "NewPin").isEmpty()) u.pin = str(d, "NewPin");
        JsonObject o = new JsonObject();
        o.addProperty("UserId", u.id);
        return json(200, o);
    }

    private MockResponse changeAvatar(User u, Call c) {
        JsonObject d = c.body().getAsJsonObject("avatarData");
        try {
            byte[] image = Base64.getMimeDecoder().decode(str(d, "Image"));
            if (image.length == 0) throw new IllegalArgumentException();
            u.avatar = image;
            u.avatarVersion++;
        } catch (RuntimeException e) {
            return c.refuse("AVATAR_INVALID", 422, "The picture can't be read", "Не удалось прочитать изображение");
        }
        JsonObject o = new JsonObject();
        o.addProperty("AvatarUrl", profileJson(u, c).get("AvatarUrl").getAsString());
        return json(200, o);
    }

    private MockResponse avatar(String file) {
        String id = file.contains(".") ? file.substring(0, file.indexOf('.')) : file;
        User u = users.get(id);
        if (u == null || u.avatar == null) return notFound();
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(u.avatar));
    }

    private MockResponse applyCode(User u, Call c, Map<String, Double> codes, int length) {
        String code = str(c.body(), "promoCode").trim();
        if (code.length() != length)
            return c.refuse("CODE_LENGTH", 422, "The code must have " + length + " characters", "Код должен содержать " + length + " символов");
        Double amount = null;
        for (Map.Entry<String, Double> e : codes.entrySet()) if (e.getKey().equalsIgnoreCase(code)) amount = e.getValue();
        if (amount == null)
            return c.refuse("CODE_NOT_FOUND", 404, "Unknown code", "Такого кода нет");
        if (!u.usedCodes.add(code.toUpperCase(Locale.ROOT)))
            return c.refuse("CODE_USED", 409, "This code has been used already", "Этот код уже использован");
        u.balance += amount;
        HistoryEntry h = new HistoryEntry("DepositOn", Instant.now());
        h.price = amount;
        h.contract = code.toUpperCase(Locale.ROOT);
        u.history.add(h);
        u.notifications.add(0, new Note(Instant.now(), "Code " + code.toUpperCase(Locale.ROOT) + ": +" + Math.round(amount) + " ₽"));
        JsonObject o = new JsonObject();
        o.addProperty("Amount", amount);
        o.addProperty("Balance", u.balance);
        return json(200, o);
    }

    private MockResponse troika(User u, Call c) {
        String number = str(c.body(), "cardNum").trim();
        if (number.isEmpty()) {
            u.troika = null;
        } else if (number.matches("\\d{10}")) {
            u.troika = number;
        } else {
            return c.refuse("TROIKA_INVALID", 422, "A Troika card number has 10 digits", "Номер карты «Тройка» состоит из 10 цифр");
        }
        JsonObject o = new JsonObject();
        o.addProperty("TroikaCardNumber", u.troika);
        return json(200, o);
    }

    private MockResponse notifications(User u, Call c) {
        JsonArray items = new JsonArray();
        for (Note n : u.notifications) {
            JsonObject o = new JsonObject();
            o.addProperty("Message", n.message);
            o.addProperty("Timestamp", format("yyyy.MM.dd'T'HH:mm:ss", n.time));
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("Items", items);
        return json(200, o);
    }

    private MockResponse feedback(User u, Call c) {
        JsonObject f = c.body().getAsJsonObject("feedback");
        if (f == null || str(f, "Message").trim().isEmpty())
            return c.refuse("MESSAGE_EMPTY", 422, "Write a message", "Напишите сообщение");
        if (str(f, "Topic").isEmpty())
            return c.refuse("TOPIC_EMPTY", 422, "No topic", "Не указана тема");
        JsonObject o = new JsonObject();
        o.addProperty("FeedbackId", "F" + (nextId++));
        return json(200, o);
    }

    // ---- billing

    private MockResponse tariffList(Call c) {
        JsonArray items = new JsonArray();
        for (Tariff t : tariffs.values()) items.add(tariffJson(t, c.russian));
        JsonObject o = new JsonObject();
        o.add("Items", items);
        return json(200, o);
    }

    private MockResponse tariffById(Call c, String id) {
        Tariff t = tariffs.get(id);
        if (t == null) return c.refuse("TARIFF_NOT_FOUND", 404, "No such tariff", "Такого тарифа нет");
        return json(200, tariffJson(t, c.russian));
    }

    private static JsonObject tariffJson(Tariff t, boolean russian) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", t.id);
        o.addProperty("Name", t.name(russian));
        o.addProperty("Cost", t.cost);
        o.addProperty("Amount", t.cost);
        o.addProperty("Description", russian ? t.descriptionRu : t.descriptionEn);
        JsonObject ins = new JsonObject();
        ins.addProperty("Id", t.insuranceId());
        ins.addProperty("Cost", t.cost + t.insuranceCost());
        ins.addProperty("Type", "optional");
        ins.add("Segments", segmentsJson(t.segments, russian));
        ins.add("ElectroSegments", segmentsJson(t.electroSegments, russian));
        o.add("Insurance", ins);
        o.addProperty("Icon", STATIC_URL + "tariffs/" + t.id + ".png");
        o.add("Segments", segmentsJson(t.segments, russian));
        o.add("ElectroSegments", segmentsJson(t.electroSegments, russian));
        return o;
    }

    private static JsonArray segmentsJson(List<Segment> segments, boolean russian) {
        JsonArray a = new JsonArray();
        for (Segment s : segments) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", s.id);
            o.addProperty("Name", russian ? s.nameRu : s.nameEn);
            o.addProperty("From", s.from);
            o.addProperty("To", s.to);
            o.addProperty("Cost", s.cost);
            a.add(o);
        }
        return a;
    }

    /** tariffs/ in the realtime database, in the short keys TariffListener reads. */
    private Map<String, Object> firebaseTariffs() {
        Map<String, Object> node = new LinkedHashMap<>();
        for (Tariff t : tariffs.values()) {
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("NME", lang(t.nameRu, t.nameEn));
            n.put("DESC", lang(t.descriptionRu, t.descriptionEn));
            n.put("AMNT", t.cost);
            n.put("CST", t.cost);
            n.put("ICN", STATIC_URL + "tariffs/" + t.id + ".png");
            n.put("SEGS", firebaseSegments(t));
            Map<String, Object> ins = new LinkedHashMap<>();
            ins.put("CST", t.cost + t.insuranceCost());
            ins.put("INS_CST", t.insuranceCost());
            ins.put("TPE", 1);
            ins.put("DESC", lang("Страховка на время поездок", "Insurance for the rides"));
            ins.put("SEGS", firebaseSegments(t));
            n.put("INS", ins);
            node.put(t.id, n);
        }
        return node;
    }

    private static Map<String, Object> firebaseSegments(Tariff t) {
        Map<String, Object> segs = new LinkedHashMap<>();
        segs.put("ORD", firebaseSegmentList(t.segments));
        segs.put("EL", firebaseSegmentList(t.electroSegments));
        return segs;
    }

    private static Map<String, Object> firebaseSegmentList(List<Segment> list) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Segment s : list) {
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("CST", s.cost);
            n.put("FRM", s.from);
            n.put("TO", s.to);
            n.put("NME", lang(s.nameRu, s.nameEn));
            m.put(s.id, n);
        }
        return m;
    }

    private static Map<String, Object> lang(String ru, String en) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("RU", ru);
        m.put("EN", en);
        return m;
    }

    private MockResponse paymentUrl(User u, Call c) {
        JsonObject b = c.body();
        Payment p = new Payment("P" + (nextId++), u.id);
        if (b.has("is_debt") && !b.get("is_debt").isJsonNull() && b.get("is_debt").getAsBoolean()) {
            if (u.balance >= 0) return c.refuse("NO_DEBT", 409, "There is no debt to pay", "Задолженности нет");
            p.amount = -u.balance;
        } else {
            String rate = str(b, "rate_id");
            Tariff found = null;
            boolean insured = false;
            for (Tariff t : tariffs.values()) {
                if (t.id.equals(rate)) found = t;
                if (t.insuranceId().equals(rate)) {
                    found = t;
                    insured = true;
                }
            }
            if (found == null) return c.refuse("TARIFF_NOT_FOUND", 404, "No such tariff", "Такого тарифа нет");
            if (u.balance < 0)
                return c.refuse("MUST_PAY_DEBT", 402, "Pay the debt first", "Сначала погасите задолженность");
            p.tariffId = found.id;
            p.amount = found.cost + (insured ? found.insuranceCost() : 0);
        }
        // The URL is only built and stored here: nothing serves this page, and a payment stays
        // pending until a test calls completePayment. In the real flow, the provider completes the
        // payment once the user pays on its page.
        p.url = PAYMENT_PAGE + "?Shop_IDP=velobike&Order_IDP=" + p.id + "&Subtotal_P=" + String.format(Locale.ROOT, "%.2f", p.amount);
        payments.add(p);
        JsonObject o = new JsonObject();
        o.addProperty("UnitellerUrl", p.url);
        return json(200, o);
    }

    private MockResponse apiKey(User u, Call c) {
        try {
            String pem = new String(Base64.getDecoder().decode(str(c.body(), "publicKey")), StandardCharsets.UTF_8);
            String b64 = pem.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "").replaceAll("\\s", "");
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(b64)));
            if (u.devinoKey == null) u.devinoKey = "devino-" + u.id + "-" + newSecret().substring(0, 12);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] secret = cipher.doFinal(u.devinoKey.getBytes(StandardCharsets.UTF_8));
            JsonObject o = new JsonObject();
            o.addProperty("devino_api_key", Base64.getEncoder().encodeToString(secret));
            return json(200, o);
        } catch (Exception e) {
            return c.refuse("KEY_INVALID", 422, "The public key can't be read", "Не удалось прочитать открытый ключ");
        }
    }

    /** The push provider key last handed to this user (before encryption), or null. */
    public synchronized String devinoKey(String login) {
        return user(login).devinoKey;
    }

    // ---- rides

    private MockResponse history(User u, Call c) {
        int limit = intQuery(c.r, "limit", 15);
        int offset = intQuery(c.r, "offset", 0);
        boolean tracking = intQuery(c.r, "show_tracking", 1) == 1;
        List<HistoryEntry> all = new ArrayList<>();
        if (u.activeRide != null) {
            HistoryEntry current = new HistoryEntry("Current", u.activeRide.start);
            current.ride = u.activeRide;
            all.add(current);
        }
        List<HistoryEntry> past = new ArrayList<>(u.history);
        Collections.reverse(past);
        past.sort((a, b) -> b.start.compareTo(a.start));
        all.addAll(past);
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, offset); i < Math.min(all.size(), offset + Math.max(0, limit)); i++)
            items.add(historyJson(u, all.get(i), c.russian, tracking));
        long rides = 0, seconds = 0;
        double distance = 0, calories = 0;
        for (HistoryEntry h : u.history) {
            if (!h.type.equals("Ride")) continue;
            rides++;
            seconds += h.durationSeconds;
            distance += h.ride.distance;
            calories += h.ride.calories();
        }
        JsonObject o = new JsonObject();
        o.add("Items", items);
        o.addProperty("HasMore", offset + limit < all.size());
        o.addProperty("TotalRides", rides);
        o.addProperty("TotalRidesTime", durationText(seconds));
        o.addProperty("TotalDistance", distance);
        o.addProperty("TotalCalories", calories);
        return json(200, o);
    }

    private JsonObject historyJson(User u, HistoryEntry h, boolean russian, boolean tracking) {
        JsonObject o = new JsonObject();
        o.addProperty("Type", h.type);
        o.addProperty("StartDate", format("yyyy-MM-dd'T'HH:mm", h.start));
        o.addProperty("Duration", h.durationSeconds == null ? null : durationText(h.durationSeconds));
        o.addProperty("Price", h.price);
        o.addProperty("Contract", h.contract);
        o.addProperty("PanMask", h.panMask);
        Ride r = h.ride;
        o.addProperty("BikeId", r == null ? null : r.bikeId);
        o.addProperty("BikeType", r == null ? null : r.electro ? "Electro" : "Ordinary");
        o.addProperty("CoveredDistance", r == null || r.end == null ? 0.0 : r.distance);
        o.addProperty("Calories", r == null || r.end == null ? 0.0 : r.calories());
        o.addProperty("StartBikeParkingNumber", r == null ? "" : r.startStation);
        o.addProperty("StartBikeParkingAddress", r == null ? "" : nodes.address(r.startStation, russian));
        o.addProperty("EndBikeParkingNumber", r == null || r.endStation == null ? "" : r.endStation);
        o.addProperty("EndBikeParkingAddress", r == null || r.endStation == null ? "" : nodes.address(r.endStation, russian));
        JsonObject track = new JsonObject();
        JsonObject posted = r == null || r.rentalId == null ? null : u.tracks.get(r.rentalId);
        track.addProperty("Id", r == null || r.rentalId == null ? "" : r.rentalId);
        Instant start = r == null ? h.start : r.start;
        Instant end = r == null || r.end == null ? start : r.end;
        track.addProperty("StartDate", start.toString());
        track.addProperty("EndDate", end.toString());
        double seconds = Math.max(1, Duration.between(start, end).getSeconds());
        track.addProperty("AvgSpeed", r == null || r.end == null ? 0.0 : Math.round(r.distance / seconds * 3.6 * 10) / 10.0);
        track.addProperty("Distance", r == null || r.end == null ? 0.0 : r.distance);
        if (!tracking) track.add("Coordinates", JsonNull.INSTANCE);
        else if (posted != null && posted.has("Coordinates") && posted.get("Coordinates").isJsonArray())
            track.add("Coordinates", posted.get("Coordinates"));
        else track.add("Coordinates", new JsonArray());
        o.add("TrackData", track);
        return o;
    }

    private MockResponse track(User u, Call c) {
        JsonObject b = c.body();
        String rideId = str(b, "RideId");
        if (rideId.isEmpty()) return c.refuse("RIDE_ID_EMPTY", 422, "No ride id", "Не указана поездка");
        if (!b.has("Coordinates") || !b.get("Coordinates").isJsonArray())
            return c.refuse("TRACK_EMPTY", 422, "No track points", "Нет точек трека");
        u.tracks.put(rideId, b);
        JsonObject o = new JsonObject();
        o.addProperty("RideId", rideId);
        o.addProperty("Points", b.getAsJsonArray("Coordinates").size());
        return json(200, o);
    }

    private MockResponse bikeAssessment(User u, Call c) {
        JsonObject b = c.body();
        JsonObject parts = b.getAsJsonObject("BikeParts");
        boolean any = false;
        if (parts != null)
            for (Map.Entry<String, JsonElement> e : parts.entrySet())
                if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isBoolean() && e.getValue().getAsBoolean()) any = true;
        if (str(b, "BikeId").isEmpty()) return c.refuse("BIKE_ID_EMPTY", 422, "No bike id", "Не указан велосипед");
        if (!any) return c.refuse("NOTHING_CHOSEN", 422, "Choose what is broken", "Выберите, что сломано");
        JsonObject o = new JsonObject();
        o.addProperty("AssessmentId", "A" + (nextId++));
        return json(200, o);
    }

    // ---- content

    private MockResponse newsList(Call c) {
        JsonArray items = new JsonArray();
        for (int i = news.size() - 1; i >= 0; i--) {
            News n = news.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("DateTime", format("yyyy-MM-dd'T'HH:mm", n.time));
            o.addProperty("Url", "https://" + API_HOST + "/content/news/" + n.id);
            o.addProperty("Title", c.russian ? n.titleRu : n.titleEn);
            o.addProperty("Body", c.russian ? n.bodyRu : n.bodyEn);
            o.addProperty("Announce", c.russian ? n.announceRu : n.announceEn);
            o.addProperty("AdImage", STATIC_URL + "news/" + n.id + ".png");
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("Items", items);
        o.addProperty("Date", format("yyyy-MM-dd'T'HH:mm:ss", Instant.now()));
        return json(200, o);
    }

    private MockResponse newsPage(Call c, String id) {
        for (News n : news)
            if (String.valueOf(n.id).equals(id))
                return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html; charset=utf-8")
                        .setBody("<html><body><h1>" + (c.russian ? n.titleRu : n.titleEn) + "</h1>" + (c.russian ? n.bodyRu : n.bodyEn) + "</body></html>");
        return notFound();
    }

    private MockResponse partners() {
        JsonArray items = new JsonArray();
        for (String name : new String[]{"city", "bank"}) {
            JsonObject o = new JsonObject();
            o.addProperty("Image", STATIC_URL + "partners/" + name + ".png");
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("Items", items);
        return json(200, o);
    }

    private MockResponse staticFile(String name) {
        if (name.startsWith("icons/") && name.endsWith(".zip"))
            return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/zip")
                    .setBody(new Buffer().write(Images.iconSetZip(name.substring(6, name.length() - 4))));
        if (name.endsWith(".png")) return png(Images.png(name, 320, 160));
        return notFound();
    }

    private MockResponse weather(Call c) {
        // Any non-empty X-Yandex-API-KEY is accepted, whatever its value; the real weather service
        // refuses keys it did not issue.
        String key = c.r.headers.get("X-Yandex-API-KEY");
        if (key == null || key.isEmpty()) {
            JsonObject e = new JsonObject();
            e.addProperty("message", "Forbidden: no API key");
            return json(403, e);
        }
        double lat, lon;
        try {
            lat = Double.parseDouble(c.r.query("lat"));
            lon = Double.parseDouble(c.r.query("lon"));
        } catch (RuntimeException e) {
            return json(400, error("BAD_COORDINATES", 400, "lat and lon are required", null));
        }
        JsonObject fact = new JsonObject();
        // The temperature and icon come from a fixed formula of latitude and longitude, so the
        // same place always gets the same weather; the real weather service reports measured
        // conditions that change over time.
        fact.addProperty("temp", weatherTemperature(lat, lon));
        fact.addProperty("icon", weatherIcon(lat, lon));
        JsonObject info = new JsonObject();
        info.addProperty("lat", lat);
        info.addProperty("lon", lon);
        JsonObject o = new JsonObject();
        o.addProperty("now", Instant.now().getEpochSecond());
        o.add("info", info);
        o.add("fact", fact);
        return json(200, o);
    }

    // ---------------------------------------------------------------- helpers

    private User user(String login) {
        User u = findByLogin(login);
        if (u == null) throw new IllegalArgumentException("No user " + login);
        return u;
    }

    /** By login, or by the digits of the phone number. */
    private User findByLogin(String login) {
        if (login == null || login.isEmpty()) return null;
        for (User u : users.values()) if (u.login.equals(login)) return u;
        String d = digits(login);
        if (d.length() >= 10) for (User u : users.values()) if (d.equals(digits(u.phone))) return u;
        return null;
    }

    private double ridePrice(User u, Ride r) {
        Tariff t = u.tariffId == null || u.tariffEnd == null || u.tariffEnd.isBefore(r.start) ? null : tariffs.get(u.tariffId);
        List<Segment> segments;
        if (t != null) segments = r.electro ? t.electroSegments : t.segments;
        else segments = Arrays.asList(new Segment("payg-1", "", "", 0, 30, 60.0), new Segment("payg-2", "", "", 31, 0, 120.0));
        long minute = r.durationSeconds() / 60 + 1;
        for (Segment s : segments)
            if (s.from <= minute && (s.to == 0 || minute <= s.to)) return s.cost;
        return segments.get(segments.size() - 1).cost;
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A length of time as "dd.hh:mm:ss" (days from 0), as the app's history parsers read it. */
    private static String durationText(long seconds) {
        return String.format(Locale.ROOT, "%02d.%02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
    }

    /** In the JVM's time zone, which the app's parsers use too. */
    private static String format(String pattern, Instant time) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(Date.from(time));
    }

    private String newPin() {
        return String.format(Locale.ROOT, "%04d", random.nextInt(10000));
    }

    private String newSecret() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int intQuery(Received r, String name, int fallback) {
        try {
            String v = r.query(name);
            return v == null ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject error(String code, int extCode, String message, String localized) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("extCode", extCode);
        o.addProperty("message", message);
        o.addProperty("localizedMessage", localized);
        return o;
    }

    private static MockResponse oauthError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return json(400, o);
    }

    private static MockResponse notFound() {
        return json(404, error("NOT_FOUND", 404, "No such resource", null));
    }

    private static MockResponse json(int status, JsonElement body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }

    private static MockResponse png(byte[] bytes) {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "image/png").setBody(new Buffer().write(bytes));
    }

    // ---------------------------------------------------------------- state

    private static final class User {
        final String id;
        final String login;
        String pin;
        String firstName = "";
        String lastName = "";
        String phone = "";
        String email = "";
        String birthday = "";
        double balance;
        String tariffId;
        Instant tariffEnd;
        String troika;
        String paymentCardMask;
        String paymentBind;
        byte[] avatar;
        int avatarVersion;
        String devinoKey;
        Ride activeRide;
        Ride lastRide;
        final List<HistoryEntry> history = new ArrayList<>();
        final List<Note> notifications = new ArrayList<>();
        final Set<String> usedCodes = new HashSet<>();
        final Map<String, JsonObject> tracks = new LinkedHashMap<>();

        User(String id, String login, String pin) {
            this.id = id;
            this.login = login;
            this.pin = pin;
        }
    }

    private static final class Token {
        final String value;
        final String userId;
        Instant expiresAt;
        boolean revoked;
        /** The refresh token of an access token, and the other way round. */
        String pair;

        Token(String value, String userId, Instant expiresAt) {
            this.value = value;
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Ride {
        String rentalStartId;
        String rentalId;
        Instant start;
        Instant end;
        String bikeId;
        boolean electro;
        String startStation;
        String endStation;
        double distance;
        double price;

        long durationSeconds() {
            return end == null ? 0 : Duration.between(start, end).getSeconds();
        }

        /** About 30 kcal a kilometre. */
        double calories() {
            return Math.round(distance * 0.03 * 10) / 10.0;
        }
    }

    private static final class HistoryEntry {
        final String type;
        final Instant start;
        Long durationSeconds;
        Double price;
        String contract;
        String panMask;
        Ride ride;

        HistoryEntry(String type, Instant start) {
            this.type = type;
            this.start = start;
        }
    }

    private static final class Note {
        final Instant time;
        final String message;

        Note(Instant time, String message) {
            this.time = time;
            this.message = message;
        }
    }

    private static final class Payment {
        final String id;
        final String userId;
        String tariffId;
        double amount;
        String url;
        boolean completed;

        Payment(String id, String userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    private static final class Segment {
        final String id, nameRu, nameEn;
        final int from, to;
        final double cost;

        Segment(String id, String nameRu, String nameEn, int from, int to, double cost) {
            this.id = id;
            this.nameRu = nameRu;
            this.nameEn = nameEn;
            this.from = from;
            this.to = to;
            this.cost = cost;
        }
    }

    private static final class Tariff {
        final String id, nameRu, nameEn, descriptionRu, descriptionEn;
        final double cost;
        final int days;
        final List<Segment> segments = new ArrayList<>();
        final List<Segment> electroSegments = new ArrayList<>();

        Tariff(String id, String nameRu, String nameEn, double cost, int days, String descriptionRu, String descriptionEn) {
            this.id = id;
            this.nameRu = nameRu;
            this.nameEn = nameEn;
            this.cost = cost;
            this.days = days;
            this.descriptionRu = descriptionRu;
            this.descriptionEn = descriptionEn;
        }

        String name(boolean russian) {
            return russian ? nameRu : nameEn;
        }

        String insuranceId() {
            return id + "-ins";
        }

        double insuranceCost() {
            return Math.round(cost * 0.2);
        }
    }

    private static final class News {
        final int id;
        final Instant time;
        final String titleRu, titleEn, announceRu, announceEn, bodyRu, bodyEn;

        News(int id, Instant time, String titleRu, String titleEn, String announceRu, String announceEn, String bodyRu, String bodyEn) {
            this.id = id;
            this.time = time;
            this.titleRu = titleRu;
            this.titleEn = titleEn;
            this.announceRu = announceRu;
            this.announceEn = announceEn;
            this.bodyRu = bodyRu;
            this.bodyEn = bodyEn;
        }
    }
}
