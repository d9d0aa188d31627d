// Stands in for firebase-config's FirebaseRemoteConfig (the library is not served). Defaults come from
// the app's XML resource (setDefaultsAsync); there is no config server: what a fetch receives is what
// a test set with setServerValuesForTests (nothing by default), and activate makes it win over the
// defaults. Every call returns an already completed Task.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;
    private static Map<String, String> serverValues = new HashMap<>();

    private final FirebaseApp app;
    private Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseRemoteConfig getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseRemoteConfig getInstance(FirebaseApp app) {
        // Only the first app passed is kept, so a call with another app gets the same instance,
        // unlike Firebase, which keeps one instance per app.
        if (instance == null) {
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    /** For tests: the values the next fetch receives, as the console would publish them. */
    public static synchronized void setServerValuesForTests(Map<String, String> values) {
        serverValues = new HashMap<>(values);
    }

    /** For tests: forgets defaults, fetched and active values. */
    public static synchronized void resetForTests() {
        instance = null;
        serverValues = new HashMap<>();
    }

    /** Reads the defaultsMap XML (entry / key / value) through the application's resources. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        try (XmlResourceParser parser = app.getApplicationContext().getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlResourceParser.END_DOCUMENT) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlResourceParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            parsed.put(key, value);
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlResourceParser.TEXT && tag != null) {
                    if (tag.equals("key")) {
                        key = parser.getText();
                    } else if (tag.equals("value")) {
                        value = parser.getText();
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            defaults = parsed;
        }
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are ignored in this stub, unlike Firebase, which stores them for later
        // fetches.
        return Tasks.forResult(null);
    }

    /** Every fetch reaches the stand-in server, whatever the interval. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        synchronized (FirebaseRemoteConfig.class) {
            Map<String, String> received = new HashMap<>(serverValues);
            synchronized (this) {
                fetched = received;
            }
        }
        return Tasks.forResult(null);
    }

    /** True when fetched values were made active. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null || fetched.equals(active)) {
            return Tasks.forResult(false);
        }
        active = fetched;
        fetched = null;
        return Tasks.forResult(true);
    }

    public Task<Boolean> fetchAndActivate() {
        fetch(0);
        return activate();
    }

    /** Each getter reads the active value, then the default; one that doesn't parse is passed over. */
    public boolean getBoolean(String key) {
        for (String value : getValues(key)) {
            if (TRUE_REGEX.matcher(value).matches()) {
                return true;
            }
            if (FALSE_REGEX.matcher(value).matches()) {
                return false;
            }
        }
        return false;
    }

    public String getString(String key) {
        String[] values = getValues(key);
        return values.length > 0 ? values[0] : "";
    }

    public double getDouble(String key) {
        for (String value : getValues(key)) {
            try {
                return Double.parseDouble(value.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 0.0;
    }

    public long getLong(String key) {
        for (String value : getValues(key)) {
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 0L;
    }

    private synchronized String[] getValues(String key) {
        String activeValue = active.get(key);
        String defaultValue = defaults.get(key);
        if (activeValue == null) {
            return defaultValue == null ? new String[0] : new String[] {defaultValue};
        }
        return defaultValue == null ? new String[] {activeValue} : new String[] {activeValue, defaultValue};
    }
}
