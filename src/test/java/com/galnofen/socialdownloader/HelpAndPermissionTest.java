/*
 * Robolectric tests for the timed help popups, the page that explains the steps, and the storage
 * permission request. Each test drives the app through AppDriver and reads the popups and toasts
 * Robolectric records. State that decides which help is due stays across the openings within one
 * test, so the loop depends on its order and on each help being dismissed before the next opening.
 */
package com.galnofen.socialdownloader;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.galnofen.socialdownloader.AppDriver.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HelpAndPermissionTest {

    /**
     * Recorded popups stay recorded after dismissal, so comparing identities with assertSame shows
     * whether any new help appeared.
     */
    private static PopupWindow latestHelp() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    private static String helpText(PopupWindow help) {
        // Expects the popup's content view to be a TextView; any other view makes the cast throw.
        return ((TextView) help.getContentView()).getText().toString();
    }

    @Test
    public void theHowButtonOpensThePageThatExplainsTheSteps() {
        AppDriver app = AppDriver.open();
        app.tap(R.id.btnHow);
        // Robolectric records started activities but does not launch them, so the intent is taken
        // from its queue and the page is built from it by hand.
        Intent how = shadowOf(app()).getNextStartedActivity();
        assertEquals(HowWork.class.getName(), how.getComponent().getClassName());
        HowWork page = Robolectric.buildActivity(HowWork.class, how).setup().get();
        // The steps text must be the first child of the content frame.
        TextView steps = (TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page.getString(R.string.how_steps), steps.getText().toString());
    }

    @Test
    public void eachOpeningShowsTheNextHelpOnceAndTheListHelpsOnItsFirstRow() {
        // Without storage granted, opening and entering a link leads to a storage refusal, as the
        // last test shows.
        AppDriver.grantStorage();
        // The order in which the helps are expected, one per opening.
        int[] helps = {R.string.help_preview, R.string.help_paste, R.string.help_how_to, R.string.help_reload, R.string.help_copy};
        for (int help : helps) {
            AppDriver app = AppDriver.open();
            // Helps appear only after a delay, so time is advanced before checking.
            app.idle(1500);
            assertTrue(latestHelp().isShowing());
            assertEquals(app.activity.getString(help), helpText(latestHelp()));
            latestHelp().dismiss();
        }
        // After all five helps, a sixth opening shows nothing: the latest popup is still the last
        // one dismissed.
        PopupWindow last = latestHelp();
        AppDriver.open().idle(1500);
        assertSame(last, latestHelp());

        // A row in the downloads list makes the list help due on the next opening.
        DownloadsPageTest.insert("Sunset", "image", 0);
        AppDriver app = AppDriver.open();
        app.idle(1000);
        assertNotSame(last, latestHelp());
        assertEquals(app.activity.getString(R.string.help_delete_list), helpText(latestHelp()));
        latestHelp().dismiss();
        // The list help, like the others, appears only once.
        last = latestHelp();
        AppDriver.open().idle(1500);
        assertSame(last, latestHelp());
    }

    @Test
    public void leavingTheAppBeforeTheHelpsAreDueShowsNoneAndDoesNotCrash() {
        DownloadsPageTest.insert("Sunset", "image", 0);
        AppDriver.helpSeen("copy");
        AppDriver.offline();
        Glide.tearDown();
        // The activity is destroyed before the delay runs out, so any pending help would fire
        // after the activity is gone.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Neither the "preview" nor the "listview" case may have been reached.
        assertFalse(MyApp.isCaseBefor(app(), "preview") || MyApp.isCaseBefor(app(), "listview"));
    }

    @Test
    public void previewAndPasteAskForStorageAndTheAnswerIsToldBothWays() {
        AppDriver app = AppDriver.open();
        app.enter("");
        assertEquals(app.activity.getString(R.string.sd_no), ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest asked = shadowOf(app.activity).getLastRequestedPermission();
        // The request must use code 123, because that is the code this test passes back to
        // onRequestPermissionsResult.
        assertEquals(123, asked.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);

        int toasts = ShadowToast.shownToastCount();
        // A denial must add exactly one toast, and it must carry the refusal text.
        app.activity.onRequestPermissionsResult(123, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(app.activity.getString(R.string.sd_no), ShadowToast.getTextOfLatestToast());

        app.tap(R.id.btn_past);
        assertEquals(app.activity.getString(R.string.sd_no), ShadowToast.getTextOfLatestToast());
        // Tapping paste makes a new request, not a repeat of the earlier one.
        assertNotSame(asked, shadowOf(app.activity).getLastRequestedPermission());
        app.activity.onRequestPermissionsResult(123, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(app.activity.getString(R.string.sd_access_done), ShadowToast.getTextOfLatestToast());
    }
}
