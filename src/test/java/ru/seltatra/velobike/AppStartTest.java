package ru.seltatra.velobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import velobike.host.HostRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ru.seltatra.velobike.ui.Activities.LoginActivity;
import ru.seltatra.velobike.ui.Activities.SplashActivity;

@RunWith(HostRunner.class)
public class AppStartTest {

    /** The launcher starts the manifest's Application and routes a new user from the splash to login. */
    @Test
    public void launcherRoutesNewUserToLogin() {
        // Relies on HostRunner creating the Application that the manifest names.
        assertTrue(RuntimeEnvironment.getApplication() instanceof VelobikeApplication);
        Intent next = AppDriver.launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A splash screen paused before its delay ends (a call, a rotation) still routes once it is resumed. */
    @Test
    public void splashPausedAndResumedStillRoutes() {
        // Pausing and resuming before the splash routes must still lead to exactly the login
        // screen.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().resume();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(60_000).getComponent().getClassName());
    }
}
