package ru.seltatra.velobike;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Drives the app as the host would: the launcher intent, then the activities the app starts. */
public final class AppDriver {

    private AppDriver() {
    }

    /** Launches the manifest's launcher activity and returns the intent of the activity it starts. */
    public static Intent launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(app, info.activityInfo.name);
        Robolectric.buildActivity(activityClass(launcher), launcher).setup();
        return nextStarted(10_000);
    }

    /** Waits, running the main looper, until the app starts an activity; returns its intent. */
    public static Intent nextStarted(long timeoutMs) {
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadow.getNextStartedActivity();
            if (next != null) return next;
            SystemClock.sleep(20);
        }
        throw new AssertionError("no activity started in " + timeoutMs + " ms");
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
