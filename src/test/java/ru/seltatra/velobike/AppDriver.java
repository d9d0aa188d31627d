package ru.seltatra.velobike;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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
        return nextStarted(60_000);
    }

    /** Waits, running the main looper, until the app starts an activity; returns its intent. */
    public static Intent nextStarted(long timeoutMs) {
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadow.getNextStartedActivity();
            // a permission request is the host's dialog, not one of the app's screens
            if (next != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) return next;
            SystemClock.sleep(20);
        }
        throw new AssertionError("no activity started in " + timeoutMs + " ms");
    }

    /** Runs the main looper until the condition holds (the app's work runs on other threads too). */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            SystemClock.sleep(20);
        }
    }

    /** Starts the activity an intent names, as the host would, and brings it to resumed. */
    public static <T extends Activity> ActivityController<T> start(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) activityClass(intent);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The message of the dialog the screen shows (BaseActivity's CustomAlertDialogFragment), or null. */
    public static String dialogMessage(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        if (!(f instanceof DialogFragment) || f.getArguments() == null) return null;
        return f.getArguments().getString("message");
    }

    /** In the date picker the screen opened (tagged "birthday"), taps a day and OK, as the user does. */
    public static void pickDate(FragmentActivity activity, int year, int month, int dayOfMonth) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("birthday") instanceof DatePickerDialog
                && activity.getSupportFragmentManager().findFragmentByTag("birthday").getView() != null, 10_000);
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("birthday");
        picker.onDayOfMonthSelected(year, month, dayOfMonth);
        picker.requireView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a login and PIN on the login screen and presses the login button. */
    public static void typeCredentials(Activity login, String user, String pin) {
        ((EditText) login.findViewById(R.id.et_login)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(pin);
        // typing takes a while: the buttons drop clicks within a second of the last one
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        login.findViewById(R.id.btn_login).performClick();
    }

    /** From the launcher to MainActivity, logging in on the login screen; returns the main screen. */
    public static ActivityController<Activity> loginToMain(String user, String pin) {
        ActivityController<Activity> login = start(launch());
        typeCredentials(login.get(), user, pin);
        return start(nextStarted(60_000));
    }

    static final java.util.Map<String, org.robolectric.android.controller.ServiceController<?>> SERVICES =
            new java.util.HashMap<>();

    /** Runs the services the app started, as the host would: one instance a class, each intent in turn. */
    public static void runStartedServices() {
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        if (SERVICES.values().stream().anyMatch(c -> c.get().getApplication() != RuntimeEnvironment.getApplication())) {
            SERVICES.clear();
        }
        for (Intent intent; (intent = shadow.getNextStartedService()) != null; ) {
            if (intent.getComponent() == null) continue; // no service of this app answers it here
            String name = intent.getComponent().getClassName();
            org.robolectric.android.controller.ServiceController<?> controller = SERVICES.get(name);
            if (controller == null) {
                try {
                    controller = Robolectric.buildService(
                            Class.forName(name).asSubclass(android.app.Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                SERVICES.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
        }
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
