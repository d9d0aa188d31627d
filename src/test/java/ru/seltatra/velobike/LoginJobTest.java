/*
 * Drives the app from its launcher intent through the login screen against a backend that knows
 * one user. A wrong PIN must bring up the WrongCredentials dialog. Retyping the registered PIN
 * must make the login screen start MainActivity, which the test reads from the next started
 * intent.
 */
package ru.seltatra.velobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import ru.seltatra.velobike.ui.Activities.LoginActivity;
import ru.seltatra.velobike.ui.Activities.MainActivity;
import velobike.host.HostRunner;
import velobike.host.HostStandIns;

@RunWith(HostRunner.class)
public class LoginJobTest {

    /** From the launcher: a wrong PIN is refused with WrongCredentials, the right one opens MainActivity. */
    @Test
    public void loginFromLauncher() {
        HostStandIns.backend().addUser("79001112233", "4321");
        ActivityController<Activity> login = AppDriver.start(AppDriver.launch());
        assertEquals(LoginActivity.class, login.get().getClass());

        AppDriver.typeCredentials(login.get(), "79001112233", "9999");
        // The dialog only appears once the backend has answered, so the test polls for up to 20
        // seconds before comparing its text. Reading it at once could still give null.
        AppDriver.waitFor(() -> AppDriver.dialogMessage((LoginActivity) login.get()) != null, 20_000);
        assertEquals(login.get().getString(R.string.WrongCredentials), AppDriver.dialogMessage((LoginActivity) login.get()));

        AppDriver.typeCredentials(login.get(), "79001112233", "4321");
        Intent next = AppDriver.nextStarted(20_000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
