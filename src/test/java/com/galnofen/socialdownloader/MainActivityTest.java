/*
 * Checks that the main activity opens on the post-link page, with its preview button and link
 * field showing. Moving the pager to its second page must resume FragmentDownloads, which shows
 * its empty-list view when no downloads are stored.
 */
package com.galnofen.socialdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnThePostLinkPageAndReachesTheDownloadsPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(activity.getString(R.string.tab_post), pager.getAdapter().getPageTitle(0));
        assertNotNull(activity.findViewById(R.id.btnPreview));
        assertTrue(activity.findViewById(R.id.editText).isShown());

        pager.setCurrentItem(1);
        // The pager commits its fragment change on the main looper, so idling it is needed before
        // the fragment can be resumed.
        ShadowLooper.idleMainLooper();
        // Index 1 assumes the fragment manager lists the pages in pager order.
        Fragment downloads = activity.getSupportFragmentManager().getFragments().get(1);
        assertTrue(downloads instanceof FragmentDownloads);
        assertTrue(downloads.isResumed());
        assertEquals(View.VISIBLE, downloads.getView().findViewById(R.id.no_have_downloads).getVisibility());
    }
}
