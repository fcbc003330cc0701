/*
 * Opens each of the six drawer sections of MainActivity, then the tabs of
 * TournamentDetailsActivity for series 3001. It checks that every screen's layout_addview is
 * visible and holds exactly one AdView whose only text is "Ad". The feed server must run before
 * any activity is built, because setup() already starts the first section's load.
 */
package com.allavik.app1111.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.allavik.app1111.FeedHarness;
import com.allavik.app1111.R;
import com.allavik.app1111.activity.MainActivity;
import com.allavik.app1111.activity.TournamentDetailsActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Each screen's banner loads on the ad stand-in and its listener reveals layout_addview. */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    @Test
    public void everySectionRevealsItsBanner() throws Exception {
        FeedHarness.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int section = 0; section < 6; section++) {
            // Each section's load ends (its progress dialog closes) before the next one opens.
            FeedHarness.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            main.onItemClick(null, section);
            // Without running pending transactions the replace is still queued, and
            // findFragmentById would return the previous section's fragment.
            main.getFragmentManager().executePendingTransactions();
            assertBanner(main.getFragmentManager().findFragmentById(R.id.container_body).getView());
        }
        // Series details: TeamListFragment (AppUtil.addAdView) and PointTableFragment.
        Intent intent = new Intent().putExtra("series_id", "3001").putExtra("series_title", "Coastal Premier League 2026");
        TournamentDetailsActivity series = Robolectric.buildActivity(TournamentDetailsActivity.class, intent).setup().get();
        ViewGroup tabs = series.findViewById(R.id.container);
        int banners = 0;
        // Only tab pages that contain layout_addview are checked; the count below fails if either
        // of the two expected pages lacks its banner.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).findViewById(R.id.layout_addview) != null) {
                assertBanner(tabs.getChildAt(i));
                banners++;
            }
        }
        assertEquals(2, banners);
    }

    private static void assertBanner(View screen) {
        ViewGroup layout = screen.findViewById(R.id.layout_addview);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof AdView);
        // FeedHarness.texts ends each text with a newline, so "Ad\n" means the banner shows a
        // single text, "Ad".
        assertEquals("Ad\n", FeedHarness.texts(layout));
    }
}
