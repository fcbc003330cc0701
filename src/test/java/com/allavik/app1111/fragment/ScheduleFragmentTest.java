/*
 * Checks the series list on drawer row 1 of MainActivity, loaded from /api/live_score into a
 * RecyclerViewEmptySupport: its rows, how reloads count, and the intent a row starts.
 */
package com.allavik.app1111.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.allavik.app1111.FeedHarness;
import com.allavik.app1111.R;
import com.allavik.app1111.activity.MainActivity;
import com.allavik.app1111.activity.TournamentDetailsActivity;
import com.allavik.app1111.view.RecyclerViewEmptySupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import feed.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

    /** Drawer row 1 lists the backend's series; refresh reloads, a failed one keeps them; a row opens that series. */
    @Test
    public void seriesRowsReloadAndOpenTheirSeries() throws Exception {
        FeedServer server = FeedHarness.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FeedHarness.openSection(activity, 1);
        RecyclerViewEmptySupport rows = activity.findViewById(R.id.listview_tournament);
        // The backend serves two series, giving two rows.
        FeedHarness.waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("Coastal Premier League 2026\nInland Cup 2026\n", FeedHarness.texts(rows));

        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // The section's first load and this refresh make two hits on the path.
        FeedHarness.waitUntil(() -> server.hits().getOrDefault("/api/live_score", 0) == 2);
        server.fail("/api/live_score");
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // A third hit shows the failing request went out.
        FeedHarness.waitUntil(() -> server.hits().getOrDefault("/api/live_score", 0) == 3);
        // Settling, then forcing a layout, lets any change made by the failed response reach the
        // children before they are counted.
        FeedHarness.settle(300);
        rows.requestLayout();
        FeedHarness.settle(50);
        assertEquals("a failed reload keeps the rows", 2, rows.getChildCount());

        // Row 1 is the second series, so the started intent carries id 3002 and its title.
        FeedHarness.tap(rows.getChildAt(1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TournamentDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3002", intent.getStringExtra("series_id"));
        assertEquals("Inland Cup 2026", intent.getStringExtra("series_title"));
    }
}
