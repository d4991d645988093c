/*
 * Inflates the main layout, attaches a fragment pager adapter with exactly two pages, and passes
 * each permission result the activity receives on to every fragment its manager holds.
 */
package com.galnofen.socialdownloader;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The main screen: a pager over the post-link page and the downloads page.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed, while
        // the other attached page stays started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 gets the downloads fragment, so this mapping holds
                // only while getCount stays 2.
                return position == 0 ? new FragmentInstegram() : new FragmentDownloads();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Tab titles follow the same split as getItem: page 0 is the post page and any
                // other page is the downloads page.
                return getString(position == 0 ? R.string.tab_post : R.string.tab_downloads);
            }
        });
    }

    /**
     * The fragments ask for storage through ActivityCompat, so the answer arrives here: hand it on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every fragment the manager holds gets every result, so each fragment must check the
        // request code itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
