package com.galnofen.socialdownloader;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnofen.socialdownloader.db.DBDownloads;
import com.galnofen.socialdownloader.db.MyItemDownloads;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does: opens MainActivity, types, taps, and reads what the screen says.
 */
final class AppDriver {

    /**
     * These links are typed into the preview. The tests expect PICTURE_POST to scrape as an image
     * and VIDEO_POST as a video.
     */
    static final String PICTURE_POST = "https://www.instagram.com/p/B1picture/";
    static final String VIDEO_POST = "https://www.instagram.com/p/B2video/";
    static final String GONE_PICTURE_POST = "https://www.instagram.com/p/B3nopicture/";
    static final String NO_AUTHOR_VIDEO_POST = "https://www.instagram.com/p/B4noauthor/";

    final MainActivity activity;

    private AppDriver(MainActivity activity) {
        this.activity = activity;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the app; Glide is set up anew, as in a new process, so it holds no earlier test's application. */
    static AppDriver open() {
        Glide.tearDown();
        return new AppDriver(Robolectric.setupActivity(MainActivity.class));
    }

    static void grantStorage() {
        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
    }

    static void offline() {
        // With no active network, MyApp.isNetworkAvailable reports offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void copy(String text) {
        ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", text));
    }

    /** Marks these first-run helps as already shown. */
    static void helpSeen(String... keys) {
        for (String key : keys) {
            // commit writes synchronously, so the flag is in place before the next step reads it.
            // The file name must match MyApp's PREFS_HELP.
            app().getSharedPreferences("help_cases", Context.MODE_PRIVATE).edit().putBoolean(key, true).commit();
        }
    }

    /** Delivers the service start the app asked for to the real service, as Android does. */
    static DwonloadService runStartedService() {
        // getNextStartedService takes the intent off the queue, so each start is delivered only
        // once. It returns null when nothing was started.
        Intent started = shadowOf(app()).getNextStartedService();
        // The arguments to startCommand mean no flags and start id 1.
        return Robolectric.buildService(DwonloadService.class, started).create().startCommand(0, 1).get();
    }

    static List<MyItemDownloads> rows() {
        return new DBDownloads(app()).getListRecycleView();
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void tap(int id) {
        view(id).performClick();
        // This runs the work the click posted to the main looper without moving the clock forward.
        idle(0);
    }

    void idle(long millis) {
        // The main looper's clock moves forward by millis, and the tasks that come due are run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void waitFor(String what, BooleanSupplier condition) {
        // The loop uses real time, not looper time, because work on other threads needs wall-clock
        // time to finish. Each pass runs what that work posted, and the loop gives up after 30 s.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Types the link and taps Preview. */
    void enter(String link) {
        ((TextView) view(R.id.editText)).setText(link);
        tap(R.id.btnPreview);
    }

    /** Types the link, taps Preview and waits until the page has shown the scraped post. */
    void preview(String link) {
        ((TextView) view(R.id.textViewType)).setText("");
        enter(link);
        waitForPreview();
    }

    void waitForPreview() {
        waitFor("the preview", () -> text(R.id.textViewType).length() > 0);
    }

    boolean showsPlaceholder(ImageView image) {
        // Drawables loaded from the same resource share one constant state, so comparing the
        // states tells the placeholder apart from a loaded picture.
        return image.getDrawable().getConstantState() == activity.getResources().getDrawable(R.drawable.placeholder).getConstantState();
    }

    /** Waits until Glide has put a loaded picture in place of the placeholder. */
    void waitForPicture(ImageView image) {
        waitFor("the picture", () -> image.getDrawable() instanceof BitmapDrawable && !showsPlaceholder(image));
    }

    /** The text of the newest snack on the screen, or null; a snack waits for the one before it to go. */
    String lastSnack() {
        // The half second gives a queued snack time to replace the one shown before it.
        idle(500);
        return lastSnack(activity.getWindow().getDecorView());
    }

    private static String lastSnack(View view) {
        String found = null;
        // The last match in tree order is kept, so when several snacks are attached the newest
        // wins.
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            found = ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String inner = lastSnack(((ViewGroup) view).getChildAt(i));
                if (inner != null) {
                    found = inner;
                }
            }
        }
        return found;
    }
}
