/*
 * Robolectric tests of the downloads page. Rows are inserted straight into the database with a
 * chosen age, then the app is opened with the pager on page 1. Helpers make touch events on list
 * rows and a pull-down gesture on the refresh layout, and end the spinner's animations by
 * reflection. Tests check row text, icons and relative times, refreshing after a pull, the empty
 * view with an offline pull, opening ViewPost with every extra, and deleting through the
 * long-press dialog.
 */
package com.galnofen.socialdownloader;

import static com.galnofen.socialdownloader.AppDriver.app;
import static com.galnofen.socialdownloader.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.galnofen.socialdownloader.db.DBDownloads;
import com.galnofen.socialdownloader.db.DItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class DownloadsPageTest {

    /**
     * Milliseconds in one minute, used to set how old an inserted row is.
     */
    private static final long MINUTE = 60000;

    /**
     * Fills every column from the name; type "image" gives name.jpeg and any other type gives
     * name.mp4, and the media and post URLs are built from these.
     */
    static void insert(String name, String type, long age) {
        DItems item = new DItems();
        item.item_name = name;
        item.item_type = type;
        item.item_file = name + (type.equals("image") ? ".jpeg" : ".mp4");
        item.item_url = "https://www.instagram.com/media/" + item.item_file;
        item.item_url_org = "https://www.instagram.com/p/" + name + "/";
        item.item_image = "https://www.instagram.com/media/sunset.png";
        item.item_decr = "About " + name;
        // Subtracting the age backdates the row; for example, 120 * MINUTE is stored two hours
        // before now and shows as "2 hours ago".
        item.item_time = "" + (System.currentTimeMillis() - age);
        item.location = "content://downloads/" + name;
        new DBDownloads(app()).insert(item);
    }

    private static AppDriver openDownloads() {
        AppDriver app = AppDriver.open();
        ((ViewPager) app.view(R.id.pager)).setCurrentItem(1);
        app.idle(0);
        return app;
    }

    /**
     * Presses and releases 10 px inside the row's top-left corner; a hold of 0 makes a tap, and a
     * hold longer than the long-press timeout makes a long press.
     */
    private static void touch(AppDriver app, int row, long holdMillis) {
        RecyclerView list = app.view(R.id.recyclerView);
        View child = list.getChildAt(row);
        float x = child.getLeft() + 10, y = child.getTop() + 10;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving the looper clock while the finger is down lets a pending long-press callback
        // fire.
        app.idle(holdMillis);
        // Both events share the same downTime, so the list sees them as one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        app.idle(0);
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pull(AppDriver app) {
        SwipeRefreshLayout swipe = app.view(R.id.swipe);
        long down = SystemClock.uptimeMillis();
        // Goes down at y 10, then makes 20 moves in 20 px steps from y 30 to y 410 before lifting.
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 410; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 410, 0));
        endSpinnerAnimation(swipe);
        // When the first end leaves the layout not refreshing, the spinner's animation is ended a
        // second time.
        if (!swipe.isRefreshing()) {
            endSpinnerAnimation(swipe);
        }
        // One second of looper time lets the refresh and the callbacks it posts run.
        app.idle(1000);
    }

    /**
     * Robolectric draws no frames, so the spinner's animations, whose ends start the refresh and
     * stop the spinner, are ended here as the screen's next frame would end them.
     */
    private static void endSpinnerAnimation(SwipeRefreshLayout swipe) {
        try {
            // onAnimationEnd is protected on View, so it is looked up there and made accessible
            // before being called on the layout's child at index 1.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(swipe.getChildAt(1));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String rowText(AppDriver app, int row, int id) {
        // Reads a text view inside the attached row at the given position.
        return ((TextView) ((RecyclerView) app.view(R.id.recyclerView)).getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheirDownloadAndPullingReadsThemAgain() {
        // The ages of 5 and 120 minutes are chosen to show as "5 minutes ago" and "2 hours ago".
        insert("Sunset", "image", 5 * MINUTE);
        insert("Waves", "video", 120 * MINUTE);
        AppDriver app = openDownloads();
        RecyclerView list = app.view(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Both rows are attached newest first, so Sunset is at position 0.
        assertEquals(2, list.getChildCount());
        assertEquals("Sunset", rowText(app, 0, R.id.name));
        assertEquals("image", rowText(app, 0, R.id.type));
        assertEquals("5 minutes ago", rowText(app, 0, R.id.time));
        assertEquals("2 hours ago", rowText(app, 1, R.id.time));
        // The type icon is the picture drawable for an image row and the play button for a video
        // row.
        assertEquals(R.drawable.picture, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.type_img)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.play_button, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.type_img)).getDrawable()).getCreatedFromResId());
        // Waits until Glide replaces the placeholder with the row's preview picture.
        app.waitForPicture(list.getChildAt(0).findViewById(R.id.imageViewDownload));

        // A row inserted after the page opened appears only after a pull, and then at the top
        // because it is the newest.
        insert("Newest", "image", 0);
        pull(app);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Newest", rowText(app, 0, R.id.name));
        // Once the refresh has finished, the spinner must stop.
        app.idle(1500);
        assertFalse(((SwipeRefreshLayout) app.view(R.id.swipe)).isRefreshing());
    }

    @Test
    public void noRowsShowTheEmptyViewAndPullingOfflineIsRefused() {
        AppDriver app = openDownloads();
        // With no rows, the empty view shows and the list is gone.
        assertEquals(View.VISIBLE, app.view(R.id.no_have_downloads).getVisibility());
        assertEquals(View.GONE, app.view(R.id.recyclerView).getVisibility());

        // The pull happens while offline, so the newly inserted row is not loaded: the no-internet
        // snack shows, the spinner stops and the empty view stays.
        AppDriver.offline();
        insert("Sunset", "image", 0);
        pull(app);
        assertEquals(app.activity.getString(R.string.no_internet), app.lastSnack());
        assertFalse(((SwipeRefreshLayout) app.view(R.id.swipe)).isRefreshing());
        assertEquals(View.VISIBLE, app.view(R.id.no_have_downloads).getVisibility());
    }

    @Test
    public void tappingARowOpensViewPostWithThatDownload() {
        insert("Sunset", "image", MINUTE);
        insert("Waves", "video", 2 * MINUTE);
        AppDriver app = openDownloads();
        // A plain tap on row 1, the older Waves row, must start ViewPost with every column of that
        // row as an extra.
        touch(app, 1, 0);
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(ViewPost.class.getName(), open.getComponent().getClassName());
        assertEquals("Waves.mp4", open.getStringExtra(ViewPost.key_file));
        assertEquals("About Waves", open.getStringExtra(ViewPost.key_description));
        assertEquals("https://www.instagram.com/media/Waves.mp4", open.getStringExtra(ViewPost.key_url));
        assertEquals("video", open.getStringExtra(ViewPost.key_type));
        assertEquals("https://www.instagram.com/media/sunset.png", open.getStringExtra(ViewPost.key_url_image));
        assertEquals("https://www.instagram.com/p/Waves/", open.getStringExtra(ViewPost.key_url_org));
        assertEquals("content://downloads/Waves", open.getStringExtra(ViewPost.key_location));
        // The time extra must equal the second database row's stored text.
        assertEquals(rows().get(1).getTime(), open.getStringExtra(ViewPost.key_time));

        // Starting ViewPost with that same intent shows the description and a visible video view
        // pointed at Movies/Waves.mp4.
        ViewPost post = Robolectric.buildActivity(ViewPost.class, open).setup().get();
        assertEquals("About Waves", ((TextView) post.findViewById(R.id.post_description)).getText().toString());
        VideoView video = post.findViewById(R.id.post_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Waves.mp4").getPath(),
                shadowOf(video).getVideoPath());
        app.waitForPicture(post.findViewById(R.id.post_image));
    }

    @Test
    public void longPressAsksAndOkDeletesTheRowsOfItsMediaWhileCancelKeepsThem() {
        // The two Sunset rows share their file and media URL, so one long press covers both of
        // them.
        insert("Sunset", "image", MINUTE);
        insert("Waves", "video", 2 * MINUTE);
        insert("Sunset", "image", 3 * MINUTE);
        AppDriver app = openDownloads();
        // Holding 100 ms past the long-press timeout turns the touch into a long press.
        long hold = ViewConfiguration.getLongPressTimeout() + 100;
        touch(app, 0, hold);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sunset", shadowOf(ask).getTitle().toString());
        assertEquals(app.activity.getString(R.string.delete_file), shadowOf(ask).getMessage().toString());
        // The neutral button closes the dialog and keeps all three rows.
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        app.idle(1000);
        assertEquals(3, rows().size());

        touch(app, 0, hold);
        // The negative button deletes: a snack confirms it, both Sunset rows go, and only Waves is
        // left in the database and the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(app.activity.getString(R.string.delete_done), app.lastSnack());
        app.idle(500);
        assertEquals(1, rows().size());
        assertEquals(1, ((RecyclerView) app.view(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("Waves", rowText(app, 0, R.id.name));
        // A long press must not also open ViewPost.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
