package ru.seltatra.velobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.seltatra.velobike.ui.Activities.MainActivity;
import ru.seltatra.velobike.ui.Fragments.main.ProfileFragment;
import velobike.host.HostRunner;
import velobike.host.HostStandIns;
import velobike.host.backend.BackendServer;

@RunWith(HostRunner.class)
public class PaymentJobTest {

    /**
     * Every test registers this login and PIN with backend.addUser and types them on the login
     * screen; the backend's per-user lookups (balance, tariff, last payment URL, card number) are
     * keyed by LOGIN.
     */
    private static final String LOGIN = "79005556677";
    private static final String PIN = "2468";

    private final BackendServer backend = HostStandIns.backend();

    /** Profile "select access" -> tariff -> terms -> the payment page; after /pay/ok the profile shows the tariff. */
    @Test
    public void buyTariffFromProfile() {
        backend.addUser(LOGIN, PIN);
        ActivityController<Activity> first = loginToMain();
        MainActivity main = (MainActivity) first.get();
        openProfile(main);

        // The select-access row leads to the tariff list that chooseFirstTariff waits for.
        click(main.findViewById(R.id.select_access_type_and_payment_layout));
        String name = chooseFirstTariff(main, false);
        Intent browser = browserOpened();
        // The browser gets exactly the payment URL the backend produced, and no tariff is assigned
        // while the payment is still open.
        assertEquals(backend.lastPaymentUrl(LOGIN), browser.getDataString());
        assertNull(backend.tariffId(LOGIN));
        // The main screen is paused and stopped as when the browser covers it, before the return
        // link starts a new MainActivity.
        first.pause().stop();

        backend.completePayment(LOGIN);
        // payLink builds the intent the host hands MainActivity for the provider's success path;
        // thanks_label appearing shows the success screen was reached.
        MainActivity back = (MainActivity) AppDriver.start(payLink("/pay/ok")).get();
        AppDriver.waitFor(() -> back.findViewById(R.id.thanks_label) != null, 10_000);
        click(back.findViewById(R.id.btn_ok));
        // After OK the profile must come back with the current tariff block visible; started
        // TrackingService commands are run on each pass of the wait.
        AppDriver.waitFor(() -> {
            runStartedServices();
            View current = back.findViewById(R.id.current_tarif_layout);
            return current != null && current.getVisibility() == View.VISIBLE;
        }, 20_000);
        // The tariff title taken from the list is compared lowercased, and the select-access row
        // must be gone once a tariff is held.
        assertTrue(text(back, R.id.tariff_name).contains(name.toLowerCase()));
        assertEquals(View.GONE, back.findViewById(R.id.select_access_type_and_payment_layout).getVisibility());
    }

    /**
     * A tariff with insurance: its terms link to the insurance terms of the app's language; after the
     * insurance screen (birthday picked) the payment page asks the rate that screen shows.
     */
    @Test
    public void insuredTariffCostsWhatTheInsuranceScreenShows() {
        // Remote config values are set before sign-in so the app reads these terms links; the
        // insured branch of chooseFirstTariff checks the rules link against insurance_terms_en.
        Map<String, String> config = new HashMap<>();
        config.put("privacy_terms_en", "https://docs.example/terms-en.pdf");
        config.put("insurance_terms_en", "https://docs.example/insurance-en.pdf");
        FirebaseRemoteConfig.setServerValuesForTests(config);
        backend.addUser(LOGIN, PIN);
        MainActivity main = (MainActivity) loginToMain().get();
        openProfile(main);

        click(main.findViewById(R.id.select_access_type_and_payment_layout));
        chooseFirstTariff(main, true);
        AppDriver.waitFor(() -> main.findViewById(R.id.btn_confirm) != null && main.findViewById(R.id.cost_value) != null, 10_000);
        // Everything but digits and dots is stripped before parsing, so a label such as "1 234.50
        // ₽" becomes "1234.50" and parses to 1234.5.
        double shown = Double.parseDouble(text(main, R.id.cost_value).replaceAll("[^0-9.]", ""));
        click(main.findViewById(R.id.birthday_layout));
        // Month 4 is May in the picker's zero-based months, the same value ProfileJobTest passes
        // as Calendar.MAY.
        AppDriver.pickDate(main, 1990, 4, 12);
        click(main.findViewById(R.id.btn_confirm));

        String page = browserOpened().getDataString();
        assertEquals(backend.lastPaymentUrl(LOGIN), page);
        // The Subtotal_P query parameter of the payment page must equal the cost the insurance
        // screen showed, within 0.001.
        assertEquals(shown, Double.parseDouble(Uri.parse(page).getQueryParameter("Subtotal_P")), 0.001);
    }

    /**
     * Before the profile has come, the insurance screen still goes on to the payment page once the
     * names and a birthday (picked in a picker the rotation restored) are given.
     */
    @Test
    public void insuranceGoesOnBeforeTheProfileComes() {
        backend.addUser(LOGIN, PIN);
        // The profile request is held back a minute, longer than the waits that follow, so the
        // whole flow runs before any profile arrives.
        backend.delay("/v2/profile", Duration.ofMinutes(1));
        ActivityController<Activity> screen = loginToMain();
        MainActivity main = (MainActivity) screen.get();
        // With no profile shown, the tariff change is entered directly through
        // onTariffChangeNeeded.
        main.onTariffChangeNeeded();
        chooseFirstTariff(main, true);
        AppDriver.waitFor(() -> main.findViewById(R.id.btn_confirm) != null, 10_000);
        ((EditText) main.findViewById(R.id.et_first_name)).setText("Пётр");
        ((EditText) main.findViewById(R.id.et_last_name)).setText("Петров");

        click(main.findViewById(R.id.birthday_layout));
        // The activity is recreated while the birthday picker is open, so pickDate must find the
        // picker restored under its tag in the new instance.
        screen.recreate();
        MainActivity rotated = (MainActivity) screen.get();
        AppDriver.pickDate(rotated, 1990, 4, 12);
        // Confirm has to be enabled by the typed names and the picked birthday alone, with no
        // profile data to fill them.
        assertTrue(rotated.findViewById(R.id.btn_confirm).isEnabled());
        click(rotated.findViewById(R.id.btn_confirm));
        String page = browserOpened().getDataString();
        assertEquals(backend.lastPaymentUrl(LOGIN), page);
    }

    /**
     * A user in debt is shown the debt text of the app's language; one who picks a tariff is told
     * MustPayDebt and sent to the debt payment instead.
     */
    @Test
    public void debtIsPaidFirst() {
        Map<String, String> config = new HashMap<>();
        config.put("debt_recurrent_text_ru", "Долг спишется с карты");
        config.put("debt_recurrent_text_en", "The debt is charged to the card");
        // Both language variants are given; the assertion below expects the English text, so the
        // app runs in English here.
        FirebaseRemoteConfig.setServerValuesForTests(config);
        backend.addUser(LOGIN, PIN);
        // A negative balance puts the user in debt, so the profile shows payment_needed_layout
        // instead of the select-access row.
        backend.setBalance(LOGIN, -150);
        MainActivity main = (MainActivity) loginToMain().get();
        openProfile(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.payment_needed_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.select_access_type_and_payment_layout).getVisibility());
        click(main.findViewById(R.id.payment_needed_layout));
        // Tapping the debt row opens RecurrentAlertDialog carrying the remote config text; it is
        // dismissed by hand before the tariff step.
        AppDriver.waitFor(() -> dialogView(main, "RecurrentAlertDialog") != null, 10_000);
        assertEquals("The debt is charged to the card",
                ((TextView) dialogView(main, "RecurrentAlertDialog").findViewById(R.id.tv_message)).getText().toString());
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("RecurrentAlertDialog")).dismiss();

        main.onTariffChangeNeeded();
        // Choosing a tariff while in debt shows MustPayDebt and opens the debt payment page rather
        // than a tariff payment.
        chooseFirstTariff(main, false);
        Intent browser = browserOpened();
        assertEquals(main.getString(R.string.MustPayDebt), AppDriver.dialogMessage(main));
        assertEquals(backend.lastPaymentUrl(LOGIN), browser.getDataString());
        // The single payment initialization sent is flagged is_debt, and no tariff is set on the
        // backend.
        BackendServer.Received payment = backend.lastRequest("POST", "/billing/uniteller_initialization");
        assertTrue(payment.json().get("is_debt").getAsBoolean());
        assertEquals(1, backend.requests().stream().filter(r -> r.path().equals("/billing/uniteller_initialization")).count());
        assertNull(backend.tariffId(LOGIN));
    }

    /** A code of a wrong length is refused before any request, an unknown one with the backend's message; a bonus and a promo code raise the balance. */
    @Test
    public void promoCode() {
        backend.addUser(LOGIN, PIN);
        // WELCOM is registered at 250.0; the check after applying it expects the balance to read
        // 450.0.
        backend.addPromoCode("WELCOM", 250.0);
        MainActivity main = (MainActivity) loginToMain().get();
        openProfile(main);

        // A four-character code is refused locally with EnterPromo, and no PUT /promo reaches the
        // backend.
        enterPromo(main, "WELC");
        AppDriver.waitFor(() -> main.getString(R.string.EnterPromo).equals(AppDriver.dialogMessage(main)), 10_000);
        assertNull(backend.lastRequest("PUT", "/promo"));
        pressDialogButton(main, "dialog", 0);

        // An unknown code of the right length does reach the backend, and its error text "Unknown
        // code" becomes the dialog message.
        enterPromo(main, "NOSUCH");
        AppDriver.waitFor(() -> "Unknown code".equals(AppDriver.dialogMessage(main)), 20_000);
        pressDialogButton(main, "dialog", 0);

        // This code is sent as PUT /bonus rather than /promo; the code itself travels in the
        // promoCode field.
        enterPromo(main, "BONUS2024");
        AppDriver.waitFor(() -> main.getString(R.string.ApplyBonusOrPromo).equals(AppDriver.dialogMessage(main)), 20_000);
        assertEquals("BONUS2024", backend.lastRequest("PUT", "/bonus").json().get("promoCode").getAsString());
        pressDialogButton(main, "dialog", 0);

        enterPromo(main, "WELCOM");
        AppDriver.waitFor(() -> main.getString(R.string.ApplyBonusOrPromo).equals(AppDriver.dialogMessage(main)), 20_000);
        assertEquals(450.0, backend.balance(LOGIN), 0.001);
        pressDialogButton(main, "dialog", 0);
        // The balance label is polled, running started services on each pass, until it contains
        // 450.
        AppDriver.waitFor(() -> {
            runStartedServices();
            return text(main, R.id.tv_balance).contains("450");
        }, 20_000);
    }

    /** OK waits for 10 characters; a 10-digit card links, and after confirmation it is unlinked. */
    @Test
    public void troikaLinksAndUnlinks() {
        backend.addUser(LOGIN, PIN);
        // The user gets the backend's first tariff id, running ten days from now, before sign-in.
        backend.setTariff(LOGIN, backend.tariffIds().get(0), Instant.now().plus(10, ChronoUnit.DAYS));
        MainActivity main = (MainActivity) loginToMain().get();
        openProfile(main);
        AppDriver.waitFor(() -> main.findViewById(R.id.attach_troika_card_layout).getVisibility() == View.VISIBLE, 10_000);

        click(main.findViewById(R.id.attach_troika_card_layout));
        AppDriver.waitFor(() -> dialogView(main, ProfileFragment.TAG_ATTACH_TROIKA) != null, 10_000);
        View dialog = dialogView(main, ProfileFragment.TAG_ATTACH_TROIKA);
        ((EditText) dialog.findViewById(R.id.et_troika_code)).setText("123456789");
        // Nine digits leave OK disabled; the tenth digit enables it.
        assertFalse(dialog.findViewById(R.id.btn_ok).isEnabled());
        ((EditText) dialog.findViewById(R.id.et_troika_code)).setText("1234567890");
        click(dialog.findViewById(R.id.btn_ok));
        // Only the first 8 characters of CardIsAdded are compared, so the dialog text need only
        // start with them.
        String added = main.getString(R.string.CardIsAdded).substring(0, 8);
        AppDriver.waitFor(() -> String.valueOf(AppDriver.dialogMessage(main)).startsWith(added), 20_000);
        assertEquals("1234567890", backend.troikaNumber(LOGIN));
        assertEquals(View.VISIBLE, main.findViewById(R.id.your_troika_card_layout).getVisibility());
        pressDialogButton(main, "dialog", 0);

        // Removing asks for confirmation with RemoveTroika; button 0 confirms, and RemovedTroika
        // follows once the backend has answered.
        click(main.findViewById(R.id.remove_troika));
        AppDriver.waitFor(() -> main.getString(R.string.RemoveTroika).equals(AppDriver.dialogMessage(main)), 10_000);
        pressDialogButton(main, "dialog", 0);
        AppDriver.waitFor(() -> main.getString(R.string.RemovedTroika).equals(AppDriver.dialogMessage(main)), 20_000);
        assertNull(backend.troikaNumber(LOGIN));
        // Unlinking is sent as a PUT with an empty cardNum, after which the backend holds no
        // number.
        assertEquals("", backend.lastRequest("PUT", "/troika").json().get("cardNum").getAsString());
        assertEquals(View.GONE, main.findViewById(R.id.your_troika_card_layout).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private ActivityController<Activity> loginToMain() {
        // The browser is installed before the app runs, so a VIEW of an https page has an activity
        // to resolve to.
        installBrowser();
        ActivityController<Activity> login = AppDriver.start(AppDriver.launch());
        AppDriver.typeCredentials(login.get(), LOGIN, PIN);
        // The first sign-in of a JVM (key pair, TLS) can take longer than AppDriver's 20 s.
        return AppDriver.start(AppDriver.nextStarted(60_000));
    }

    /** The profile tab, once the profile has come from the backend. */
    private void openProfile(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(MainActivity.NavigationTabs.Profile.getI()).select();
        // The profile counts as loaded once the user name shows the first name that the short
        // addUser form gives.
        AppDriver.waitFor(() -> {
            runStartedServices();
            View name = main.findViewById(R.id.tv_username);
            return name != null && ((TextView) name).getText().toString().contains("Иван");
        }, 20_000);
    }

    /** The first tariff of the selection list -> its details (insurance switched on if asked) -> terms ticked -> confirm; returns its name. */
    private String chooseFirstTariff(MainActivity main, boolean insured) {
        // The tariff list fills after a request; the wait ends when its first row exists.
        AppDriver.waitFor(() -> {
            TableLayout list = main.findViewById(R.id.tariff_list_container);
            return list != null && list.getChildCount() > 0;
        }, 20_000);
        // The title of row 0 is returned so callers can find the tariff on the profile later.
        View row = ((TableLayout) main.findViewById(R.id.tariff_list_container)).getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.title)).getText().toString();
        click(row);
        AppDriver.waitFor(() -> main.findViewById(R.id.btn_do_select) != null, 10_000);
        Button confirm = main.findViewById(R.id.btn_do_select);
        // The details' confirm stays disabled until the terms box is ticked, and is checked
        // enabled right after.
        assertFalse(confirm.isEnabled());
        if (insured) {
            ((Checkable) main.findViewById(R.id.access_toggle)).setChecked(true);
            // With insurance on, the first URL span of rules_apply must end with the
            // insurance_terms_en link from remote config.
            Spanned rules = (Spanned) ((TextView) main.findViewById(R.id.rules_apply)).getText();
            assertTrue(rules.getSpans(0, rules.length(), URLSpan.class)[0].getURL().endsWith(FirebaseRemoteConfig.getInstance().getString("insurance_terms_en")));
        }
        ((CheckBox) main.findViewById(R.id.check)).setChecked(true);
        assertTrue(confirm.isEnabled());
        click(confirm);
        return name;
    }

    /** The next page the app opens in the browser (the host's permission requests come in between). */
    private static Intent browserOpened() {
        Intent next;
        // Intents are taken one at a time, each waited for up to 20 s, skipping those that are not
        // ACTION_VIEW until the browser page comes.
        do next = AppDriver.nextStarted(20_000); while (!Intent.ACTION_VIEW.equals(next.getAction()));
        return next;
    }

    /**
     * Opens the promo dialog from its row, types the code and presses OK; callers then wait for
     * the answer dialog.
     */
    private void enterPromo(MainActivity main, String code) {
        click(main.findViewById(R.id.promo_layout));
        AppDriver.waitFor(() -> dialogView(main, MainActivity.TAG_PROMO) != null, 10_000);
        View dialog = dialogView(main, MainActivity.TAG_PROMO);
        ((EditText) dialog.findViewById(R.id.et_promo_code)).setText(code);
        click(dialog.findViewById(R.id.btn_ok));
    }

    private static View dialogView(MainActivity main, String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        // A dialog fragment counts only once resumed, so callers see null while it is still being
        // shown.
        return f instanceof DialogFragment && f.isResumed() ? f.getView() : null;
    }

    /** Presses an action button of the app's alert dialog (CustomAlertDialogFragment). */
    private static void pressDialogButton(MainActivity main, String tag, int index) {
        View dialog = dialogView(main, tag);
        ((ViewGroup) dialog.findViewById(R.id.buttons)).getChildAt(index).performClick();
        // A condition that is already true makes waitFor run the main looper once, letting the
        // click's handling finish.
        AppDriver.waitFor(() -> true, 1_000);
    }

    /** A tap; the app's OnSingleClickListener drops taps less than a second apart. */
    private static void click(View view) {
        // 1.1 s of real time passes before each tap, so the guard's one-second interval has
        // elapsed.
        SystemClock.sleep(1_100);
        view.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The phone's browser: an activity that views https pages. */
    private static void installBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("https");
        // addActivityIfNotPresent keeps repeated logins in one test from adding the browser twice;
        // the filter matches VIEW of https with the default and browsable categories.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    /**
     * The payment provider's return link as the host hands it to MainActivity: the app's link
     * with the dynamic link data Play services attaches.
     */
    private static Intent payLink(String path) {
        Uri link = Uri.parse("https://bikeshare.example" + path);
        Intent intent = new Intent(Intent.ACTION_VIEW, link).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The link is wrapped in DynamicLinkData under the extra key the Firebase dynamic links
        // library reads, so the app receives it as a dynamic link while the intent names
        // MainActivity directly.
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData(null, link.toString(), 0, 0L, null, null),
                intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        return intent;
    }

    /** Runs the TrackingService starts the app asked for, as the host would (Robolectric only records them). */
    private static void runStartedServices() {
        ComponentName tracking = new ComponentName(RuntimeEnvironment.getApplication(), TrackingService.class);
        Intent started;
        // Recorded starts are drained; only TrackingService intents are run, each on a newly built
        // service with start id 1, and the rest are dropped.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (tracking.equals(started.getComponent()))
                Robolectric.buildService(TrackingService.class, started).create().startCommand(0, 1);
        }
    }
}
