package ru.seltatra.velobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import ru.seltatra.velobike.ui.Activities.MainActivity;
import ru.seltatra.velobike.ui.Fragments.NewsDetailsFragment;
import ru.seltatra.velobike.ui.Fragments.feedback.SendQuestionFragment;
import velobike.host.HostRunner;
import velobike.host.HostStandIns;
import velobike.host.backend.BackendServer;

@RunWith(HostRunner.class)
public class SupportJobTest {

    private static final String USER = "79001117171";
    private static final String PIN = "1717";

    /**
     * Help -> Contacts -> ask a question: an empty message is refused before any request; a
     * message with a camera photo reaches the backend with the "contact" topic and the photo.
     */
    @Test
    public void questionWithPhoto() throws Exception {
        BackendServer backend = HostStandIns.backend();
        backend.addUser(USER, PIN);
        // With camera permission granted, the camera button goes straight to the capture intent
        // and not to a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = openHelp();
        clickRow(main, MainActivity.TAG_HELP, 2); // Contacts
        clickRow(main, MainActivity.TAG_FEEDBACK_TYPE_SELECTION, 1); // Ask a question
        // The form is found by tag after the two row taps; the instanceof check proves the right
        // screen opened.
        Fragment form = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_SEND_QUESTION);
        assertTrue(form instanceof SendQuestionFragment);
        View v = form.getView();

        // Sending with an empty message must be refused on the device.
        click(() -> v.findViewById(R.id.btn_send).performClick());
        AppDriver.waitFor(() -> AppDriver.dialogMessage(main) != null, 5_000);
        assertEquals(main.getString(R.string.TypeMessage), AppDriver.dialogMessage(main));
        // The refusal came before any network call, so the backend has no feedback request.
        assertNull(backend.lastRequest("POST", "/profile/feedback"));
        // The error dialog is closed so the next taps reach the form, not the dialog.
        pressDialogButton(main);

        // The first photo slot, from the camera: the host's camera writes the picture where asked.
        click(() -> v.findViewById(R.id.photo_slot_1).performClick());
        // The attachment sheet is a child of the form, so it is looked up in the form's own
        // fragment manager.
        DialogFragment sheet = (DialogFragment) form.getChildFragmentManager().findFragmentByTag("attachment");
        click(() -> sheet.requireView().findViewById(R.id.tv_btn_add_photo_camera).performClick());
        // The camera is started for a result; the shadow records the intent instead of launching
        // anything.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The Uri where the app wants the picture written, taken from the capture intent.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // content://<authority>/cache/<name>: the app's FileProvider root "cache" is its cache dir
        assertEquals("cache", output.getPathSegments().get(0));
        // The file is written under the cache dir with the Uri's last segment as its name, which
        // is where the FileProvider root above maps it.
        try (OutputStream out = new FileOutputStream(new File(main.getCacheDir(), output.getLastPathSegment()))) {
            // A small 64x48 solid blue picture is saved as JPEG at quality 90, as a camera would
            // leave it.
            Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.BLUE);
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Result OK with no data: the app must read the picture from the Uri it handed out.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ImageView slot = v.findViewById(R.id.photo_slot_1);
        // The slot stops showing the add-photo placeholder once the thumbnail is loaded, which may
        // take a while off the main thread.
        AppDriver.waitFor(() -> slot.getDrawable() != null
                && shadowOf(slot.getDrawable()).getCreatedFromResId() != R.drawable.ic_add_photo, 20_000); // the thumbnail

        ((EditText) v.findViewById(R.id.et_message)).setText("Where can I leave a bike overnight?");
        click(() -> v.findViewById(R.id.btn_send).performClick());
        AppDriver.waitFor(() -> AppDriver.dialogMessage(main) != null, 20_000);
        // The thank-you dialog shows only after the backend accepted the feedback.
        assertEquals(main.getString(R.string.WeRecievedMessageThx), AppDriver.dialogMessage(main));
        JsonObject feedback = backend.lastFeedback();
        assertEquals("contact", feedback.get("Topic").getAsString());
        assertEquals("Where can I leave a bike overnight?", feedback.get("Message").getAsString());
        // One photo for the one filled slot.
        assertEquals(1, feedback.getAsJsonArray("Photos").size());
        byte[] photo = Base64.decode(feedback.getAsJsonArray("Photos").get(0).getAsString(), Base64.DEFAULT);
        // A JPEG begins with bytes 0xFF 0xD8; the mask compares them as unsigned, since Java bytes
        // are signed.
        assertTrue(photo.length > 2 && (photo[0] & 0xff) == 0xff && (photo[1] & 0xff) == 0xd8); // a JPEG
    }

    /** The attachment sheet, restored with the screen after a rotation, still answers: gallery opens the picker and the sheet closes. */
    @Test
    public void attachmentSheetAnswersAfterRotation() {
        HostStandIns.backend().addUser(USER, PIN);
        MainActivity main = openHelp();
        clickRow(main, MainActivity.TAG_HELP, 2); // Contacts
        clickRow(main, MainActivity.TAG_FEEDBACK_TYPE_SELECTION, 1); // Ask a question
        View v = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_SEND_QUESTION).getView();
        // Only the sheet is opened here; it must survive the recreate below.
        click(() -> v.findViewById(R.id.photo_slot_1).performClick());

        // Recreating the activity as a rotation does; screen was set by openHelp above, and
        // fragments are restored from saved state.
        screen.recreate();
        // The controller now holds a new activity instance; the old one is no longer used.
        MainActivity rotated = (MainActivity) screen.get();
        Fragment form = rotated.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_SEND_QUESTION);
        // The restored sheet gets its view after recreation, so the test waits for both the
        // fragment and its view.
        AppDriver.waitFor(() -> form.getChildFragmentManager().findFragmentByTag("attachment") != null
                && form.getChildFragmentManager().findFragmentByTag("attachment").getView() != null, 10_000);
        View sheet = form.getChildFragmentManager().findFragmentByTag("attachment").requireView();
        click(() -> sheet.findViewById(R.id.tv_btn_add_photo_gallery).performClick());
        // Choosing the gallery closes the sheet right away, and click has already idled the
        // looper.
        assertNull(form.getChildFragmentManager().findFragmentByTag("attachment"));
        ShadowActivity.IntentForResult gallery;
        // Permission-request intents are skipped until the first other started activity, which
        // must be the picker.
        do gallery = shadowOf(rotated).getNextStartedActivityForResult(); // the host's permission requests come in between
        while (gallery != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(gallery.intent.getAction()));
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
    }

    /** Help -> News: the list loads and opens an item; offline, the list still shows from the cache. */
    @Test
    public void newsOnlineThenFromCache() {
        BackendServer backend = HostStandIns.backend();
        backend.addUser(USER, PIN);
        backend.addNews("Season opens", "Bikes are back on the streets", "<p>From April the stations are open.</p>");
        // The id of the second item is kept because its details page URL is built from it.
        int second = backend.addNews("New stations", "Ten new stations in the centre", "<p>See the map.</p>");
        MainActivity main = openHelp();

        clickRow(main, MainActivity.TAG_HELP, 4); // News
        RecyclerView list = newsList(main);
        // The later-added item is listed first.
        assertEquals("New stations", text(list, 0, R.id.title));
        assertEquals("Season opens", text(list, 1, R.id.title));

        click(() -> list.findViewHolderForAdapterPosition(0).itemView.performClick());
        Fragment details = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_NEWS_DETAILS);
        assertTrue(details instanceof NewsDetailsFragment);
        WebView page = details.getView().findViewById(R.id.content);
        // The details screen loads the news page from the API host under the item's id.
        assertEquals("https://" + BackendServer.API_HOST + "/content/news/" + second, shadowOf(page).getLastLoadedUrl());

        // Offline: back to Help and into News again; the list comes from the cache.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: the app must treat itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Two backs: from the details to the news list, then from the list to Help.
        click(main::onBackPressed);
        click(main::onBackPressed);
        // The request count before reopening News; it must not grow while offline.
        int requests = backend.requests().size();
        clickRow(main, MainActivity.TAG_HELP, 4);
        RecyclerView cached = newsList(main);
        assertEquals("New stations", text(cached, 0, R.id.title));
        assertEquals("Season opens", text(cached, 1, R.id.title));
        // The cached list was shown without a single new request to the backend.
        assertEquals(requests, backend.requests().size());
    }

    /**
     * Shared between the helpers and the tests; openHelp sets it, and the rotation test recreates
     * through it.
     */
    private static ActivityController<Activity> screen;

    private static MainActivity openHelp() {
        screen = AppDriver.loginToMain(USER, PIN);
        MainActivity main = (MainActivity) screen.get();
        // The Help tab is selected by its navigation index, as a user's tap on the tab would.
        click(() -> ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(MainActivity.NavigationTabs.Help.getI()).select());
        AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_HELP) != null, 10_000);
        return main;
    }

    /** Taps a row of the list on the screen a fragment tag names. */
    private static void clickRow(MainActivity main, String tag, int position) {
        // The row may not be bound yet after the screen change, so the test waits until its view
        // holder exists.
        AppDriver.waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null
                    && ((RecyclerView) f.getView().findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position) != null;
        }, 10_000);
        // Looked up again after the wait, since the fragment found inside the lambda is not kept.
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recycler_view);
        click(() -> list.findViewHolderForAdapterPosition(position).itemView.performClick());
    }

    private static RecyclerView newsList(MainActivity main) {
        // The list is ready once the fragment is resumed and its second row is bound, enough for
        // both title checks.
        AppDriver.waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_NEWS);
            return f != null && f.isResumed() && f.getView() != null
                    && ((RecyclerView) f.getView().findViewById(R.id.list)).findViewHolderForAdapterPosition(1) != null;
        }, 20_000);
        return main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_NEWS).getView().findViewById(R.id.list);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Presses the first button of the dialog shown (its OK). */
    private static void pressDialogButton(MainActivity main) {
        // The app shows its dialogs under the tag "dialog"; the first child of its buttons row is
        // OK.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        click(() -> ((ViewGroup) dialog.requireView().findViewById(R.id.buttons)).getChildAt(0).performClick());
    }

    /** A user's tap: a second passes first (the app drops taps within a second of the last one). */
    private static void click(Runnable tap) {
        // Idling for a second moves the main looper's clock forward, so the tap is not dropped as
        // too soon after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap.run();
        // Running posted work after the tap, so its result is visible to the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
