package ru.seltatra.velobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.seltatra.velobike.ui.Activities.LoginActivity;
import ru.seltatra.velobike.ui.Activities.MainActivity;
import velobike.host.HostRunner;
import velobike.host.HostStandIns;
import velobike.host.backend.BackendServer;

@RunWith(HostRunner.class)
public class SessionJobTest {

    private static final String LOGIN = "79001112233";
    private static final String PIN = "4321";
    private static final long TIMEOUT = 30_000;

    /**
     * Set by loggedIn(), so a test can pause and resume the main screen it started.
     */
    private static ActivityController<Activity> controller;

    /** An expired access token: the next call gets 401, the app refreshes the token and the call succeeds. */
    @Test
    public void expiredTokenIsRefreshed() {
        MainActivity main = loggedIn();
        HostStandIns.backend().expireTokens();
        // Requests from the login are dropped, so the first /v2/profile left is the one sent with
        // the expired token.
        HostStandIns.backend().clearRequests();

        main.getProfileInfo(false);
        AppDriver.waitFor(() -> {
            // Run on every poll: Robolectric only records service starts, so the work the app
            // hands to TrackingService would not run otherwise.
            runStartedServices();
            return "Иван".equals(main.getUserRepository().getProfileFromCache().getFirstName());
        }, TIMEOUT);

        BackendServer.Received refresh = HostStandIns.backend().lastRequest("POST", "/v3/oauth/token");
        assertNotNull(refresh);
        assertTrue(refresh.body.contains("grant_type=refresh_token"));
        assertEquals(200, refresh.status);
        // findFirst takes the earliest profile call. It must be the one rejected, and the retry
        // comes after it.
        assertEquals(401, HostStandIns.backend().requests().stream().filter(r -> r.path().equals("/v2/profile"))
                .findFirst().get().status);
        assertTrue(isAuthenticated(main));
        assertFalse(main.isFinishing());
    }

    /**
     * Requests sent together with an expired token: the main screen resumes; both go out before the
     * refresh is answered, the profile's 401 comes after it. The app refreshes once, each retry
     * carries the new token alone, and the user stays logged in.
     */
    @Test
    public void requestsFailingTogetherRefreshOnce() {
        MainActivity main = loggedIn();
        BackendServer backend = HostStandIns.backend();
        backend.expireTokens();
        backend.clearRequests();
        // The refresh is answered after 1 s and the profile after 2 s. So the profile's 401
        // arrives after the new token is in place, and that late 401 must not start a second
        // refresh.
        backend.delay("/v3/oauth/token", Duration.ofSeconds(1));
        backend.delay("/v2/profile", Duration.ofSeconds(2));

        // Resuming sends the main screen's calls together, all with the expired token.
        controller.pause().resume();
        AppDriver.waitFor(() -> {
            runStartedServices();
            return status("GET", "/v2/profile") == 200 && status("GET", "/v3/notifications/history") == 200;
        }, TIMEOUT);

        assertEquals(1, backend.requests().stream().filter(r -> r.path().equals("/v3/oauth/token")).count());
        // A retry must replace the old Authorization header, not add a second one.
        for (BackendServer.Received r : backend.requests()) assertTrue(r.headers.values("Authorization").size() <= 1);
        // No revoke means the session was never ended on the way.
        assertNull(backend.lastRequest("POST", "/v3/oauth/revoke"));
        assertTrue(isAuthenticated(main));
        assertFalse(main.isFinishing());
    }

    /** When the refresh fails too, the session is invalidated and the app returns to the login screen. */
    @Test
    public void failedRefreshLogsOut() {
        MainActivity main = loggedIn();
        // The refresh token expires too, so the refresh itself is refused, with 400.
        HostStandIns.backend().expireAllTokens();

        main.getProfileInfo(false);
        Intent next = nextStartedRunningServices();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(400, HostStandIns.backend().lastRequest("POST", "/v3/oauth/token").status);
        assertFalse(isAuthenticated(main));
    }

    /** Logout from the profile: confirmation, then the login screen, and the user is no longer authenticated. */
    @Test
    public void logoutFromProfile() {
        MainActivity main = loggedIn();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        tabs.getTabAt(MainActivity.NavigationTabs.Profile.getI()).view.performClick();
        // Lets the tab switch finish and attach the profile fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View exit = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_PROFILE).getView()
                .findViewById(R.id.exit_layout);
        exit.performClick();
        assertEquals(main.getString(R.string.SignOutConfirm), AppDriver.dialogMessage(main));
        // The first button of the confirmation dialog confirms the sign-out.
        DialogFragment confirm = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        ((ViewGroup) confirm.getView().findViewById(R.id.buttons)).getChildAt(0).performClick();

        Intent next = AppDriver.nextStarted(TIMEOUT);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(isAuthenticated(main));
        assertNotNull(HostStandIns.backend().lastRequest("POST", "/v3/oauth/revoke"));
    }

    /** A user who logged in earlier is taken from the launcher straight to the main screen. */
    @Test
    public void launcherKeepsUserLoggedIn() {
        loggedIn();
        // A second launch, with the stored session; the route must skip the login screen.
        Intent next = AppDriver.launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The login button refuses an empty login (TypeUsername) and an empty PIN (TypePIN) without asking the backend. */
    @Test
    public void emptyLoginOrPinRefused() {
        HostStandIns.backend().addUser(LOGIN, PIN);
        LoginActivity login = (LoginActivity) AppDriver.start(AppDriver.launch()).get();

        AppDriver.typeCredentials(login, "", PIN);
        AppDriver.waitFor(() -> login.getString(R.string.TypeUsername).equals(AppDriver.dialogMessage(login)), TIMEOUT);
        ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("dialog")).dismiss();
        // Waits after the dismiss so the next tap is not dropped as too close to the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        AppDriver.typeCredentials(login, LOGIN, "");
        AppDriver.waitFor(() -> login.getString(R.string.TypePIN).equals(AppDriver.dialogMessage(login)), TIMEOUT);
        // Both refusals happen on the device; no token request may reach the backend.
        assertNull(HostStandIns.backend().lastRequest("POST", "/v3/oauth/token"));
    }

    /** Logs the user in from the launcher and waits until the main screen's first calls are answered. */
    private static MainActivity loggedIn() {
        HostStandIns.backend().addUser(LOGIN, PIN);
        Activity login = AppDriver.start(AppDriver.launch()).get();
        AppDriver.typeCredentials(login, LOGIN, PIN);
        ActivityController<Activity> main = controller = AppDriver.start(AppDriver.nextStarted(TIMEOUT));
        // status() gives 0 until a request is recorded. The queue drained below leaves later
        // nextStarted calls with only the activities started after login.
        AppDriver.waitFor(() -> status("GET", "/v3/notifications/history") != 0, TIMEOUT);
        // the location permission request MainActivity starts
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return (MainActivity) main.get();
    }

    private static int status(String method, String path) {
        BackendServer.Received r = HostStandIns.backend().lastRequest(method, path);
        return r == null ? 0 : r.status;
    }

    private static boolean isAuthenticated(MainActivity main) {
        try {
            // isAuthenticated is a suspend function, so it is run blocking. An interrupt fails the
            // test instead of being swallowed.
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> main.getAuthManager().isAuthenticated(continuation));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Like AppDriver.nextStarted, running the TrackingService commands the app starts meanwhile. */
    private static Intent nextStartedRunningServices() {
        // A one-slot array, because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        AppDriver.waitFor(() -> {
            runStartedServices();
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        }, TIMEOUT);
        return next[0];
    }

    /** Runs the TrackingService starts the app asked for, as the host would (Robolectric only records them). */
    private static void runStartedServices() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Only TrackingService starts are run; any other service start is taken off the queue
            // and dropped. startCommand gets flags 0 and start id 1.
            if (started.getComponent() != null && TrackingService.class.getName().equals(started.getComponent().getClassName()))
                Robolectric.buildService(TrackingService.class, started).create().startCommand(0, 1);
        }
    }
}
