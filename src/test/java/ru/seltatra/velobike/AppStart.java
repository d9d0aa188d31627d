package ru.seltatra.velobike;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import ru.seltatra.velobike.ui.Activities.LoginActivity;
import velobike.host.HostRunner;
import velobike.host.HostStandIns;

/**
 * The start command (README): the host's part only. Robolectric creates the manifest's Application,
 * the launcher intent starts the app, the app routes itself; then the showing activity, its visible
 * texts and a PNG of the screen (target/screen.png). With -Dlogin and -Dpin the user is known to the
 * backend replacement and logs in on the login screen first.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // An empty default means no login is attempted.
        String login = System.getProperty("login", "");
        String pin = System.getProperty("pin", "");
        Intent next = AppDriver.launch();
        Activity shown = AppDriver.start(next).get();
        // The login is attempted only when the app actually shows the login screen. Any other
        // first screen is captured as is.
        if (!login.isEmpty() && shown instanceof LoginActivity) {
            // The user is registered before typing, so the backend replacement accepts these
            // credentials.
            HostStandIns.backend().addUser(login, pin);
            AppDriver.typeCredentials(shown, login, pin);
            shown = AppDriver.start(AppDriver.nextStarted(20_000)).get();
        }
        // For at least 3 s of real time, this keeps running started services and the main looper.
        // The 10 s limit sits above that, so it only trips if a pass hangs.
        long settle = System.currentTimeMillis() + 3000;
        AppDriver.waitFor(() -> {
            AppDriver.runStartedServices();
            return System.currentTimeMillis() > settle;
        }, 10_000);

        View root = shown.getWindow().getDecorView();
        System.out.println("Showing: " + shown.getClass().getName());
        printTexts(root);
        // The decor view must already be laid out: a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screen", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false if this view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
