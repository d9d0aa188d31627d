/*
 * Covers sign-up and PIN recovery starting from the login screen. Each step taps a control, takes
 * the next started intent, checks its activity class and brings that activity to resumed. The
 * backend records requests and the PIN it issues, so the tests read the PIN from there in order to
 * log in. Between taps on the same form, settle lets real time pass so the app's click interval
 * does not drop the next tap.
 */
package ru.seltatra.velobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;

import ru.seltatra.velobike.ui.Activities.BaseActivity;
import ru.seltatra.velobike.ui.Activities.MainActivity;
import ru.seltatra.velobike.ui.Activities.OnboardingActivity;
import ru.seltatra.velobike.ui.Activities.PinRestoreActivity;
import ru.seltatra.velobike.ui.Activities.PinRestoreConfirmationActivity;
import ru.seltatra.velobike.ui.Activities.RegistrationActivity;
import ru.seltatra.velobike.ui.Activities.RegistrationCompletedActivity;
import velobike.host.HostRunner;
import velobike.host.HostStandIns;

@RunWith(HostRunner.class)
public class RegistrationJobTest {

    /**
     * Milliseconds allowed for every wait in these tests.
     */
    private static final long TIMEOUT = 30_000;

    /** Register tab: a wrong e-mail is refused, then the user registers, logs in with the issued PIN and pages through onboarding to the main screen. */
    @Test
    public void registrationThroughOnboardingToMain() {
        Activity login = AppDriver.start(AppDriver.launch()).get();
        login.findViewById(R.id.tab_register).performClick();
        // The register tab starts a separate RegistrationActivity. settle then lets the tap
        // interval pass before the form's button is used.
        RegistrationActivity form = (RegistrationActivity) next(RegistrationActivity.class);
        settle();

        ((EditText) form.findViewById(R.id.et_name)).setText("Анна");
        ((EditText) form.findViewById(R.id.et_surname)).setText("Смирнова");
        ((EditText) form.findViewById(R.id.et_phone)).setText("9007654321");
        ((EditText) form.findViewById(R.id.et_email)).setText("anna.mail.example");
        ((CheckBox) form.findViewById(R.id.chbx_rules)).setChecked(true);
        // Every field is filled and the rules are accepted, so the refusal that follows can only
        // come from the e-mail check.
        assertTrue(form.findViewById(R.id.btn_do_register).isEnabled());
        form.findViewById(R.id.btn_do_register).performClick();
        awaitDialog(form, form.getString(R.string.WrongEmail));
        // The refused form must not have reached the backend at all.
        assertNull(HostStandIns.backend().lastRequest("POST", "/profile/register"));
        dismissDialog(form);

        ((EditText) form.findViewById(R.id.et_email)).setText("anna@mail.example");
        form.findViewById(R.id.btn_do_register).performClick();
        Activity completed = next(RegistrationCompletedActivity.class);
        // The PIN is read only after the completed screen appears, which is when the backend has
        // issued it.
        String pin = HostStandIns.backend().lastIssuedPin();
        assertNotNull(pin);

        ((EditText) completed.findViewById(R.id.et_login)).setText("79007654321");
        ((EditText) completed.findViewById(R.id.et_password)).setText(pin);
        // The login is the registration phone with a leading 7, so "9007654321" becomes
        // "79007654321".
        completed.findViewById(R.id.btn_login).performClick();
        OnboardingActivity onboarding = (OnboardingActivity) next(OnboardingActivity.class);

        // Five onboarding pages. Each pass checks that the pager is on the expected index, then
        // taps next on the fragment at the current position. After the fifth tap the app must
        // start MainActivity.
        for (int page = 0; page < 5; page++) {
            ViewPager pager = onboarding.findViewById(R.id.pager);
            Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
            assertEquals(page, pager.getCurrentItem());
            shown.getView().findViewById(R.id.btn_next).performClick();
            // Runs the page change on the main looper, so the next pass sees the updated current
            // item.
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent main = AppDriver.nextStarted(TIMEOUT);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    /** Forgot PIN: an unknown phone is refused, a known one gets a new PIN, which logs in on the confirmation screen. */
    @Test
    public void pinRestoreThenLoginWithNewPin() {
        HostStandIns.backend().addUser("79001112233", "4321");
        Activity login = AppDriver.start(AppDriver.launch()).get();
        login.findViewById(R.id.btn_forgot).performClick();
        PinRestoreActivity restore = (PinRestoreActivity) next(PinRestoreActivity.class);

        ((EditText) restore.findViewById(R.id.et_phone)).setText("9005556677");
        restore.findViewById(R.id.btn_by_phone).performClick();
        AppDriver.waitFor(() -> AppDriver.dialogMessage(restore) != null, TIMEOUT);
        assertEquals("No user with this phone number", AppDriver.dialogMessage(restore));
        assertNull(HostStandIns.backend().lastIssuedPin());
        dismissDialog(restore);

        ((EditText) restore.findViewById(R.id.et_phone)).setText("9001112233");
        restore.findViewById(R.id.btn_by_phone).performClick();
        Activity confirmation = next(PinRestoreConfirmationActivity.class);
        String pin = HostStandIns.backend().lastIssuedPin();
        // The restore must replace the stored PIN for this user with the newly issued one.
        assertEquals(pin, HostStandIns.backend().pin("79001112233"));

        AppDriver.typeCredentials(confirmation, "79001112233", pin);
        Intent main = AppDriver.nextStarted(TIMEOUT);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    /** The next activity the app starts, which must be of the given type, brought to resumed. */
    private static Activity next(Class<? extends Activity> type) {
        // Fails if the app starts a different activity than the one the step expects.
        Intent intent = AppDriver.nextStarted(TIMEOUT);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return AppDriver.start(intent).get();
    }

    private static void awaitDialog(BaseActivity activity, String message) {
        // Polls until exactly this message is shown. Any other dialog text keeps the wait going
        // until TIMEOUT.
        AppDriver.waitFor(() -> message.equals(AppDriver.dialogMessage(activity)), TIMEOUT);
    }

    /** Closes the shown dialog and lets OnSingleClickListener's interval pass. */
    private static void dismissDialog(BaseActivity activity) {
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).dismiss();
        settle();
    }

    private static void settle() {
        // Waits 1.5 seconds of wall-clock time through AppDriver.waitFor, so the pause is real
        // time and not just the looper's clock.
        long end = System.currentTimeMillis() + 1500;
        AppDriver.waitFor(() -> System.currentTimeMillis() > end, TIMEOUT);
    }
}
