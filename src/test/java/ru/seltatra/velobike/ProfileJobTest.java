package ru.seltatra.velobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBiometricManager;

import ru.seltatra.velobike.ui.Activities.MainActivity;
import ru.seltatra.velobike.ui.Controls.PhoneControl;
import ru.seltatra.velobike.ui.Fragments.NotificationsListFragment;
import ru.seltatra.velobike.ui.Fragments.ProfileEditFragment;
import ru.seltatra.velobike.ui.Fragments.main.ProfileFragment;
import velobike.host.HostRunner;
import velobike.host.HostStandIns;
import velobike.host.backend.BackendServer;

@RunWith(HostRunner.class)
public class ProfileJobTest {

    private static final String LOGIN = "79001112233";
    private static final String PIN = "4321";
    /**
     * Bounds every await and the wait for MainActivity after login.
     */
    private static final long TIMEOUT = 60_000;

    /**
     * Built at the first TrackingService start and reused for every later command; startId counts
     * those commands so each gets a new id.
     */
    private ServiceController<TrackingService> trackingService;
    private ActivityController<Activity> screen;
    private int startId;

    /** The profile tab shows the login, name, balance and running tariff the backend holds. */
    @Test
    public void profileShowsWhatTheBackendHolds() {
        BackendServer backend = HostStandIns.backend();
        // The long addUser form sets first and last name, phone and email, unlike the short form
        // the other tests use.
        backend.addUser(LOGIN, PIN, "Анна", "Смирнова", LOGIN, "anna@mail.example");
        backend.setBalance(LOGIN, 250.5);
        Instant end = Instant.now().plus(Duration.ofDays(10));
        // The tariff ends ten days ahead; the expiration label must contain it in
        // ProfileFragment's own format, so the check follows whatever pattern that defines.
        backend.setTariff(LOGIN, "month", end);

        MainActivity main = openProfileTab();
        View segments = main.findViewById(R.id.tarif_details);
        await(() -> text(main, R.id.tv_username).equals("Анна Смирнова") && segments.getVisibility() == View.VISIBLE);

        assertTrue(text(main, R.id.tv_login).contains(LOGIN));
        assertTrue(text(main, R.id.tv_balance).contains("250.5"));
        assertTrue(shown(main, R.id.current_tarif_layout));
        // The regex accepts a tariff label ending in the Russian or the English word, whichever
        // language the app runs in.
        assertTrue(text(main, R.id.tariff_name).matches(".*(месяц|month)"));
        assertTrue(text(main, R.id.tarif_expiration_value).contains(ProfileFragment.Companion.getTariffExpirationFormat().format(Date.from(end))));

        click(main.findViewById(R.id.iv_tarif_expander));
        assertTrue(segments.isShown());
        // The expander must show the details, and their first column must hold more than one
        // child.
        assertTrue(((ViewGroup) segments.findViewById(R.id.col0)).getChildCount() > 1);
    }

    /** Edit from the avatar control: an empty first name is refused; a valid edit with a picked birthday reaches the backend and shows. */
    @Test
    public void editProfile() {
        HostStandIns.backend().addUser(LOGIN, PIN);
        MainActivity main = openProfileTab();
        await(() -> text(main, R.id.tv_username).equals("Иван Петров"));

        click(main.findViewById(R.id.iv_profile_avatar_change));
        // The editor opens under TAG_EDIT_PROFILE with the first name filled from the profile.
        await(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_EDIT_PROFILE) instanceof ProfileEditFragment
                && main.findViewById(R.id.et_first_name) != null);
        EditText firstName = main.findViewById(R.id.et_first_name);
        assertEquals("Иван", firstName.getText().toString());

        firstName.setText("");
        click(main.findViewById(R.id.btn_save));
        await(() -> AppDriver.dialogMessage(main) != null);
        // An empty first name is stopped in the app with TypeFirstname, and no profile change
        // reaches the backend.
        assertEquals(main.getString(R.string.TypeFirstname), AppDriver.dialogMessage(main));
        assertNull(HostStandIns.backend().lastProfileChange());

        firstName.setText("Пётр");
        click(main.findViewById(R.id.birthday_layout));
        AppDriver.pickDate(main, 1990, Calendar.MAY, 12);
        // Calendar.MAY is 4, the zero-based month the picker takes; the shown birthday is compared
        // in the "dd MMMM yyyy" pattern of the default locale.
        String shownBirthday = new SimpleDateFormat("dd MMMM yyyy").format(new GregorianCalendar(1990, Calendar.MAY, 12).getTime());
        assertEquals(shownBirthday, text(main, R.id.birthday_value));
        click(main.findViewById(R.id.btn_save));
        await(() -> HostStandIns.backend().lastProfileChange() != null);
        JsonObject sent = HostStandIns.backend().lastProfileChange();
        assertEquals("Пётр", sent.get("FirstName").getAsString());
        assertEquals("Петров", sent.get("LastName").getAsString());
        // The backend receives the birthday as year.month.day, so 12 May 1990 is sent as
        // "1990.05.12".
        assertEquals("1990.05.12", sent.get("Birthday").getAsString());
        // Saving closes the editor, and the profile name shows the new first name with the old
        // last name.
        await(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_EDIT_PROFILE) == null
                && text(main, R.id.tv_username).equals("Пётр Петров"));

        // the editor, opened again, shows the birthday the backend now holds
        click(main.findViewById(R.id.iv_profile_avatar_change));
        await(() -> main.findViewById(R.id.birthday_value) != null);
        assertEquals(shownBirthday, text(main, R.id.birthday_value));
    }

    /** The phone code and birthday pickers, restored with the editor after a rotation, still hand the choice to it. */
    @Test
    public void pickersAnswerAfterRotation() {
        HostStandIns.backend().addUser(LOGIN, PIN);
        MainActivity main = openProfileTab();
        await(() -> text(main, R.id.tv_username).equals("Иван Петров"));
        click(main.findViewById(R.id.iv_profile_avatar_change));
        await(() -> main.findViewById(R.id.btn_phone_code) != null);

        click(main.findViewById(R.id.btn_phone_code));
        // The activity is recreated while the phone code picker is open, so the choice must reach
        // the editor of the new instance.
        screen.recreate();
        MainActivity rotated = (MainActivity) screen.get();
        await(() -> phoneCodes(rotated) != null);
        ListView codes = phoneCodes(rotated);
        // An item click at position 1, with a row view built from the adapter, stands in for a tap
        // on the second code.
        codes.performItemClick(codes.getAdapter().getView(1, null, codes), 1, 0); // Belarus
        idle();
        assertEquals("+375", text(rotated, R.id.btn_phone_code));

        click(rotated.findViewById(R.id.birthday_layout));
        // The same check for the birthday picker, after a second recreation.
        screen.recreate();
        MainActivity again = (MainActivity) screen.get();
        AppDriver.pickDate(again, 1990, Calendar.MAY, 12);
        String shownBirthday = new SimpleDateFormat("dd MMMM yyyy").format(new GregorianCalendar(1990, Calendar.MAY, 12).getTime());
        assertEquals(shownBirthday, text(again, R.id.birthday_value));
    }

    private static ListView phoneCodes(MainActivity main) {
        // Returns the code list of the restored picker, or null while the fragment or its dialog
        // does not exist yet.
        Fragment picker = main.getSupportFragmentManager().findFragmentByTag(PhoneControl.PICKER_TAG);
        Dialog dialog = picker instanceof DialogFragment ? ((DialogFragment) picker).getDialog() : null;
        return dialog == null ? null : dialog.findViewById(R.id.PhoneCodePickerDialogList);
    }

    /** Unread notifications mark the profile tab; opening the list loads them and the mark goes. */
    @Test
    public void notificationsLoadAndBadgeClears() {
        BackendServer backend = HostStandIns.backend();
        backend.addUser(LOGIN, PIN);
        backend.addNotification(LOGIN, "Станция закрыта на ремонт");
        // Two notifications are seeded, the second one added last.
        backend.addNotification(LOGIN, "Новый сезон открыт");

        MainActivity main = openProfileTab();
        // While unread ones exist, both the profile tab icon and the notification row icon must be
        // created from the unread drawables, compared by resource id.
        await(() -> drawableOf(profileTabIcon(main)) == R.drawable.ico_menu_cabinet_notice_selector
                && drawableOf(main.findViewById(R.id.notification_icon)) == R.drawable.ico_notification_not_read);

        click(main.findViewById(R.id.notifications_layout));
        await(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_NOTIFICATIONS) instanceof NotificationsListFragment
                && main.findViewById(R.id.list) != null && ((RecyclerView) main.findViewById(R.id.list)).getAdapter() != null);
        RecyclerView list = main.findViewById(R.id.list);
        // The adapter holds both, and the first child shows the one added last, so the list is
        // newest first.
        assertEquals(2, list.getAdapter().getItemCount());
        await(() -> list.getChildCount() == 2);
        assertEquals("Новый сезон открыт", ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());

        // After going back from the list, both marks must switch to the read drawables, so opening
        // the list counts as reading them.
        main.onBackPressed();
        await(() -> main.findViewById(R.id.notification_icon) != null
                && drawableOf(main.findViewById(R.id.notification_icon)) == R.drawable.ico_notification_read
                && drawableOf(profileTabIcon(main)) == R.drawable.ico_menu_cabinet_selector);
    }

    /** Each toggle (track recording, fingerprint login, push) keeps its new state when the profile is opened again. */
    @Test
    public void togglesPersistAcrossFragmentRestart() {
        HostStandIns.backend().addUser(LOGIN, PIN);
        // the host has an enrolled fingerprint
        ShadowBiometricManager biometrics = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        // The biometric shadow reports that authentication is possible, so the fingerprint toggle
        // is shown.
        biometrics.setCanAuthenticate(true);
        MainActivity main = openProfileTab();
        await(() -> text(main, R.id.tv_username).equals("Иван Петров"));

        int[] toggles = {R.id.record_tracks_toggle, R.id.enable_biometric_toggle, R.id.accept_push_toggle};
        // each toggle is switched and the profile reopened twice, so both states must come back
        for (int round = 0; round < 2; round++) {
            boolean[] wanted = new boolean[toggles.length];
            for (int i = 0; i < toggles.length; i++) {
                SwitchButton toggle = main.findViewById(toggles[i]);
                assertTrue(toggle.isShown());
                // Each toggle's target is the opposite of its current state, kept in wanted, and a
                // click must switch it at once.
                wanted[i] = !toggle.isChecked();
                toggle.performClick();
                assertEquals(wanted[i], toggle.isChecked());
            }
            // Tab 0 replaces the profile fragment; selecting tab 2 builds a new one, whose toggles
            // must load the states saved before.
            selectTab(main, 0);
            await(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_PROFILE) == null);
            selectTab(main, 2);
            await(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_PROFILE) instanceof ProfileFragment
                    && main.findViewById(R.id.accept_push_toggle) != null);
            for (int i = 0; i < toggles.length; i++) {
                int id = toggles[i];
                // Copied into locals the lambda can capture; each toggle is awaited until it shows
                // its wanted state.
                boolean state = wanted[i];
                await(() -> ((SwitchButton) main.findViewById(id)).isChecked() == state);
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in from the launcher (as AppDriver.loginToMain, with a longer wait) and taps the profile tab. */
    private MainActivity openProfileTab() {
        Activity login = AppDriver.start(AppDriver.launch()).get();
        AppDriver.typeCredentials(login, LOGIN, PIN);
        // The controller is kept in screen so tests can recreate the activity later.
        screen = AppDriver.start(AppDriver.nextStarted(TIMEOUT));
        MainActivity main = (MainActivity) screen.get();
        // Services started during sign-in run before the profile tab is opened.
        runStartedServices();
        selectTab(main, 2);
        await(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_PROFILE) instanceof ProfileFragment
                && main.findViewById(R.id.tv_username) != null);
        return main;
    }

    private void selectTab(MainActivity main, int position) {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Taps the tab's own view rather than selecting it in code, then runs the looper once.
        tabs.getTabAt(position).view.performClick();
        idle();
    }

    /** Runs the services the app started as the host would: each TrackingService command on the running service. */
    private void runStartedServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent intent = app.getNextStartedService(); intent != null; intent = app.getNextStartedService()) {
            // Intents without a component or for another class are skipped; all TrackingService
            // ones go to the one instance, created at the first, with start ids 1, 2, 3 and on.
            if (intent.getComponent() == null || !TrackingService.class.getName().equals(intent.getComponent().getClassName())) continue;
            if (trackingService == null) trackingService = Robolectric.buildService(TrackingService.class, intent).create();
            trackingService.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** Waits, running the main looper and the started services, until the condition holds. */
    private void await(BooleanSupplier condition) {
        // Started services are run on each pass, so anything the app routes through
        // TrackingService can land before the condition is checked.
        AppDriver.waitFor(() -> {
            runStartedServices();
            return condition.getAsBoolean();
        }, TIMEOUT);
    }

    /** A tap after a pause, so OnSingleClickListener's interval has passed. */
    private static void click(View view) {
        // Two seconds of looper clock pass before each tap, beyond the click guard's interval; a
        // missing view fails here with an assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(view);
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // An absent view reads as empty text, so await conditions on views not yet inflated are
        // false instead of throwing.
        return view == null ? "" : view.getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    private static ImageView profileTabIcon(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // The profile tab's custom view is its icon, found by NavigationTabs.Profile's index.
        return (ImageView) tabs.getTabAt(MainActivity.NavigationTabs.Profile.getI()).getCustomView();
    }

    private static int drawableOf(ImageView view) {
        // Gives the resource id the drawable was created from, or 0 with no view or drawable, so
        // comparisons with R.drawable ids fail until the icon is set.
        return view == null || view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
