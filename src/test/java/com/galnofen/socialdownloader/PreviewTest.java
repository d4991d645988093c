/*
 * Robolectric tests of the post preview for typed links, pasted links and links read from the
 * clipboard. They also cover reloading a missing picture, and refusing bad links, text that is not
 * a link, and an offline network. Results are read from views and from the static fields of
 * FragmentInstegram (by, temp_url, name), which each preview overwrites with the values of the
 * latest post.
 */
package com.galnofen.socialdownloader;

import static com.galnofen.socialdownloader.AppDriver.GONE_PICTURE_POST;
import static com.galnofen.socialdownloader.AppDriver.NO_AUTHOR_VIDEO_POST;
import static com.galnofen.socialdownloader.AppDriver.PICTURE_POST;
import static com.galnofen.socialdownloader.AppDriver.VIDEO_POST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    @Before
    public void setUp() {
        // Storage is granted before each test; without it, entering a link shows a storage refusal
        // instead of a preview.
        AppDriver.grantStorage();
    }

    /**
     * A finished preview means four things: the picture has arrived, the type label and note are
     * set, and download is clickable with the download_click background.
     */
    private static void assertPreviewed(AppDriver app, int typeText) {
        app.waitForPicture(app.view(R.id.imageView));
        assertEquals(app.activity.getString(typeText), app.text(R.id.textViewType));
        assertEquals(app.activity.getString(R.string.note_preview), app.text(R.id.textViewNote));
        assertTrue(app.view(R.id.btnDownload).isClickable());
        // getCreatedFromResId tells which drawable resource made the background, and so
        // distinguishes download_click from how_to_click.
        assertEquals(R.drawable.download_click, shadowOf(app.view(R.id.btnDownload).getBackground()).getCreatedFromResId());
    }

    @Test
    public void typedPictureAndVideoLinksArePreviewed() {
        AppDriver app = AppDriver.open();
        // Before any preview, download can't be tapped.
        assertFalse(app.view(R.id.btnDownload).isClickable());

        app.preview(PICTURE_POST);
        assertPreviewed(app, R.string.type_image);
        // These are static fields, so the video preview below must replace both of them.
        assertEquals("sea.view", FragmentInstegram.by);
        assertEquals("https://www.instagram.com/media/sunset.png", FragmentInstegram.temp_url);

        app.preview(VIDEO_POST);
        assertPreviewed(app, R.string.type_video);
        assertEquals("surf.daily", FragmentInstegram.by);
        assertEquals("https://www.instagram.com/media/waves.mp4", FragmentInstegram.temp_url);
    }

    @Test
    public void aPostNamingNoAuthorIsPreviewedAndAPageThatCannotBeReadTurnsDownloadOff() {
        AppDriver app = AppDriver.open();
        app.preview(PICTURE_POST);
        // The name is kept so the check below can show that a post without an author still gets a
        // new name.
        String pictureName = FragmentInstegram.name;
        app.preview(NO_AUTHOR_VIDEO_POST);
        assertPreviewed(app, R.string.type_video);
        assertNotEquals(pictureName, FragmentInstegram.name);

        // A post path with no page behind it: the type label shows the link error, and download
        // goes back to the how_to_click background.
        app.preview("https://www.instagram.com/p/B0missing/");
        assertEquals(app.activity.getString(R.string.error_url), app.text(R.id.textViewType));
        assertFalse(app.view(R.id.btnDownload).isClickable());
        assertEquals(R.drawable.how_to_click, shadowOf(app.view(R.id.btnDownload).getBackground()).getCreatedFromResId());
    }

    @Test
    public void pastedLinkIsPreviewedAndSoIsTheClipboardOnOpeningOnceCopyHelpWasShown() {
        // The clipboard is filled before opening, but here only the paste tap puts the link in the
        // field.
        AppDriver.copy(PICTURE_POST);
        AppDriver app = AppDriver.open();
        app.tap(R.id.btn_past);
        app.idle(1000);
        assertEquals(PICTURE_POST, app.text(R.id.editText));
        assertEquals(app.activity.getString(R.string.pasted_url), app.lastSnack());
        app.waitForPreview();
        assertPreviewed(app, R.string.type_image);

        AppDriver.copy(VIDEO_POST);
        // With the copy help recorded as seen, opening alone reads the clipboard into the field
        // and previews it.
        AppDriver.helpSeen("copy");
        AppDriver opened = AppDriver.open();
        opened.idle(1000);
        assertEquals(VIDEO_POST, opened.text(R.id.editText));
        opened.waitForPreview();
        assertPreviewed(opened, R.string.type_video);
    }

    @Test
    public void tappingThePreviewReloadsItOnlyWhileThePlaceholderShows() {
        AppDriver app = AppDriver.open();
        // A post whose picture can't be loaded leaves the placeholder showing, and only then does
        // a tap give the reload message.
        app.preview(GONE_PICTURE_POST);
        assertTrue(app.showsPlaceholder(app.view(R.id.imageView)));
        app.tap(R.id.imageView);
        assertEquals(app.activity.getString(R.string.reload_image), app.lastSnack());

        app.preview(PICTURE_POST);
        app.waitForPicture(app.view(R.id.imageView));
        app.idle(5000);
        // With the real picture loaded, the same tap must not give the reload message.
        app.tap(R.id.imageView);
        assertNotEquals(app.activity.getString(R.string.reload_image), app.lastSnack());
    }

    @Test
    public void badLinksClipboardTextAndNoNetworkAreRefused() {
        AppDriver app = AppDriver.open();
        // Empty and one-character entries both count as a bad link, while a full link to another
        // host gets the not-Instagram message.
        app.enter("");
        assertEquals(app.activity.getString(R.string.error_url), app.lastSnack());
        app.enter("h");
        assertEquals(app.activity.getString(R.string.error_url), app.lastSnack());
        app.enter("https://www.example.com/p/B1picture/");
        assertEquals(app.activity.getString(R.string.not_instgram_url), app.lastSnack());

        AppDriver.copy("just some words");
        app.tap(R.id.btn_past);
        app.idle(1000);
        assertEquals(app.activity.getString(R.string.not_instgram_url), app.lastSnack());
        // Refused clipboard text leaves the field holding the previous entry.
        assertEquals("https://www.example.com/p/B1picture/", app.text(R.id.editText));

        AppDriver.offline();
        AppDriver.copy(PICTURE_POST);
        app.tap(R.id.btn_past);
        app.idle(1000);
        // When offline, pasting shows the no-internet message and puts the disconnect drawable in
        // the preview.
        assertEquals(app.activity.getString(R.string.no_internet), app.lastSnack());
        assertEquals(R.drawable.disconnect, shadowOf(((ImageView) app.view(R.id.imageView)).getDrawable()).getCreatedFromResId());
        app.enter(PICTURE_POST);
        // Typing a link when offline is refused the same way, and the type label shows it too.
        assertEquals(app.activity.getString(R.string.no_internet), app.lastSnack());
        assertEquals(app.activity.getString(R.string.no_internet), app.text(R.id.textViewType));
    }
}
