/*
 * Robolectric tests of the download flow from preview to database row. Each test grants storage,
 * opens the app, previews a sample post and taps Download. It then hands the service start that
 * the tap queued to the real service by hand. Checks read the latest toast, the shadow
 * DownloadManager's newest request and the first database row, which is the newest. Other checks
 * cover the dialog shown when a post is downloaded again and the notification posted when a
 * completion broadcast arrives.
 */
package com.galnofen.socialdownloader;

import static com.galnofen.socialdownloader.AppDriver.PICTURE_POST;
import static com.galnofen.socialdownloader.AppDriver.VIDEO_POST;
import static com.galnofen.socialdownloader.AppDriver.app;
import static com.galnofen.socialdownloader.AppDriver.rows;
import static com.galnofen.socialdownloader.AppDriver.runStartedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.galnofen.socialdownloader.db.MyItemDownloads;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private AppDriver app;

    @Before
    public void setUp() {
        // Storage is granted before the activity is built, so the fragment already finds the
        // permission held.
        AppDriver.grantStorage();
        app = AppDriver.open();
    }

    private static ShadowDownloadManager.ShadowRequest lastRequest(DwonloadService service) {
        ShadowDownloadManager manager = shadowOf((DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE));
        // Count minus one picks the request queued most recently, which is the one the service
        // just added.
        return shadowOf(manager.getRequest(manager.getRequestCount() - 1));
    }

    /**
     * media is the URL the request fetches, picture is the preview image saved with the row, and
     * folder and file give the expected public destination.
     */
    private void assertDownloaded(DwonloadService service, String post, String type, String media, String picture, String folder, String file) {
        assertEquals(app.activity.getString(R.string.downloaded_start), ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager.ShadowRequest request = lastRequest(service);
        assertEquals(media, request.getUri().toString());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(folder), file),
                new File(request.getDestination().getPath()));
        // Rows come back newest first, so index 0 is the download just made.
        MyItemDownloads row = rows().get(0);
        // The row's name must equal the static name field on FragmentInstegram as it stands after
        // the download.
        assertEquals(FragmentInstegram.name, row.getName());
        assertEquals(file, row.getFile());
        assertEquals(type, row.getType());
        assertEquals(media, row.getUrl());
        assertEquals(post, row.getUrlOrg());
        assertEquals(picture, row.getImage());
        // The description is only required to contain an @, not to match any exact text.
        assertTrue(row.getDecr().contains("@"));
        // Time is stored as millisecond text, and the row must have been written less than a
        // minute ago.
        assertTrue(System.currentTimeMillis() - Long.parseLong(row.getTime()) < 60000);
    }

    @Test
    public void pictureAndVideoPostsAreQueuedAndListed() {
        app.preview(PICTURE_POST);
        app.tap(R.id.btnDownload);
        // peek leaves the start queued, so runStartedService on the next line still receives it.
        Intent started = shadowOf(app()).peekNextStartedService();
        assertEquals(DwonloadService.class.getName(), started.getComponent().getClassName());
        // For a picture post the media URL and the row's image URL are the same, and the file goes
        // to Pictures with a .jpeg suffix.
        assertDownloaded(runStartedService(), PICTURE_POST, "image", "https://www.instagram.com/media/sunset.png",
                "https://www.instagram.com/media/sunset.png", Environment.DIRECTORY_PICTURES, FragmentInstegram.name + ".jpeg");

        app.preview(VIDEO_POST);
        app.tap(R.id.btnDownload);
        // For a video the media is the .mp4, the row's image is a separate PNG, and the file goes
        // to Movies.
        assertDownloaded(runStartedService(), VIDEO_POST, "video", "https://www.instagram.com/media/waves.mp4",
                "https://www.instagram.com/media/waves.png", Environment.DIRECTORY_MOVIES, FragmentInstegram.name + ".mp4");
        assertEquals(2, rows().size());
    }

    @Test
    public void aPostDownloadedBeforeAsksFirstAndOkReplacesItsRows() {
        app.preview(PICTURE_POST);
        app.tap(R.id.btnDownload);
        app.tap(R.id.btnDownload);
        runStartedService();
        runStartedService();
        // Keeps the name after the first downloads, to compare with the name after a later
        // download of the same post.
        String first = FragmentInstegram.name;

        app.preview(PICTURE_POST);
        app.tap(R.id.btnDownload);
        // Downloading a post that is already in the list shows a dialog before anything is queued.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.activity.getString(R.string.downloaded_befor), shadowOf(ask).getTitle().toString());
        assertEquals(app.activity.getString(R.string.downloaded_befor_again), shadowOf(ask).getMessage().toString());
        // The positive button stops the download: no service start is queued and the newest row
        // keeps the old name.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle(0);
        assertNull(shadowOf(app()).getNextStartedService());
        assertEquals(first, rows().get(0).getName());

        // On the next tap the neutral button goes ahead; after the service runs, the two earlier
        // rows of this post are gone and one row with a new name remains.
        app.tap(R.id.btnDownload);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        app.idle(0);
        runStartedService();
        List<MyItemDownloads> rows = rows();
        assertEquals(1, rows.size());
        assertEquals(FragmentInstegram.name, rows.get(0).getName());
        assertTrue(!first.equals(FragmentInstegram.name));
    }

    @Test
    public void aFinishedDownloadPostsTheNotificationThatOpensTheApp() throws Exception {
        app.preview(VIDEO_POST);
        app.tap(R.id.btnDownload);
        runStartedService();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Queueing a download alone posts no notification.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // The completion broadcast for download id 1 is what must cause the notification, once the
        // looper runs.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        app.idle(0);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // The notification's channel must exist in the manager, which Android 8 and later require
        // for it to show.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals(app.activity.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.activity.getString(R.string.download_done), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.icon_notification_white2, notification.getSmallIcon().getResId());
        assertEquals(app.activity.getResources().getColor(R.color.colorPrimary), notification.color);

        // Sending the content intent must start MainActivity, so tapping the notification opens
        // the app.
        notification.contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
