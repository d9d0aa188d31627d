// Stands in for adorsys' Secure Storage library (de.adorsys.android:securestoragelibrary, not
// served), which encrypts values with a key from the Android key store: here the values are kept as
// they are in a private SharedPreferences file.
package de.adorsys.android.securestoragelibrary;

import android.content.Context;
import android.content.SharedPreferences;

public final class SecurePreferences {
    private static final String PREFERENCES_NAME = "SecurePreferences";

    private SecurePreferences() {
    }

    public static void setValue(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
