// Stands in for the Devino push SDK (com.devinotele.devinosdk, not served), the client of a push
// provider's server. No server is reached: the subscription state that activateSubscription sets is
// kept in the app's SharedPreferences (subscribed until switched off) and checkSubscription reports
// it as {"result": true|false}. As with the SDK, getInstance() is null until a Builder has built it.
package com.devinotele.devinosdk.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

public class DevinoSdk {
    private static final String PREFERENCES_NAME = "devino_sdk";
    private static final String SUBSCRIBED_KEY = "subscribed";

    private static DevinoSdk instance;

    private final SharedPreferences preferences;
    private DevinoLogsCallback logsCallback;

    private DevinoSdk(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static DevinoSdk getInstance() {
        return instance;
    }

    public void appStarted() {
        log("appStarted");
    }

    public void requestLogs(DevinoLogsCallback callback) {
        logsCallback = callback;
    }

    public void register(String phone, String email) {
        log("register " + phone + " " + email);
    }

    public Observable<JsonObject> checkSubscription() {
        return Observable.fromCallable(() -> {
            JsonObject body = new JsonObject();
            body.addProperty("result", preferences.getBoolean(SUBSCRIBED_KEY, true));
            log("checkSubscription " + body);
            return body;
        });
    }

    public void activateSubscription(boolean isActive) {
        preferences.edit().putBoolean(SUBSCRIBED_KEY, isActive).apply();
        log("activateSubscription " + isActive);
    }

    public void pushEvent(String pushId, String actionType, String actionId) {
        log("pushEvent " + pushId + " " + actionType + " " + actionId);
    }

    private void log(String message) {
        DevinoLogsCallback callback = logsCallback;
        if (callback != null) {
            callback.onMessageLogged(message);
        }
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context, String apiKey, String applicationId, FirebaseInstanceId firebaseInstanceId) {
            this.context = context;
        }

        public DevinoSdk build() {
            synchronized (DevinoSdk.class) {
                instance = new DevinoSdk(context);
            }
            return instance;
        }
    }
}
