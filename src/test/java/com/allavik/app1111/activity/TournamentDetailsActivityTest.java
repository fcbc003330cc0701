/*
 * Opens TournamentDetailsActivity for series 3001 against the shared feed server and checks its
 * three tabs: fixtures, teams and points table, each filled by its own load. Tests wait until the
 * row counts reach the sample data's sizes, then check texts, which tab is shown after a tab tap,
 * and that every progress bar is GONE. Other tests destroy the activity while the server holds its
 * requests, fail the series feed to see that fixtures still load, and follow a team row into
 * TournamentTeamPlayersActivity through the intent it started.
 */
package com.allavik.app1111.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.allavik.app1111.FeedHarness;
import com.allavik.app1111.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import feed.FeedServer;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class TournamentDetailsActivityTest {

    /**
     * Every test except the leaving one opens series 3001 through this helper. The title extra
     * becomes the activity title.
     */
    private TournamentDetailsActivity open() {
        Intent intent = new Intent().putExtra("series_id", "3001").putExtra("series_title", "Coastal Premier League 2026");
        return Robolectric.buildActivity(TournamentDetailsActivity.class, intent).setup().get();
    }

    /**
     * Counts rows through the adapter rather than child views, so rows off screen or in a hidden
     * tab still count.
     */
    private static int rows(TournamentDetailsActivity activity, int id) {
        return ((ListView) activity.findViewById(id)).getAdapter().getCount();
    }

    /**
     * True only when all three progress bars are GONE. INVISIBLE counts as still shown.
     */
    private static boolean progressHidden(TournamentDetailsActivity activity) {
        for (int id : new int[] {R.id.progress, R.id.progress_first, R.id.progress_second}) {
            if (activity.findViewById(id).getVisibility() != View.GONE) {
                return false;
            }
        }
        return true;
    }

    /** The series' fixtures only (the calendar also holds 3002's) with their venues, its teams, its points table. */
    @Test
    public void seriesShowsItsFixturesTeamsAndPointsTable() throws Exception {
        FeedServer server = FeedHarness.server();
        TournamentDetailsActivity activity = open();
        ViewGroup table = activity.findViewById(R.id.layout_table);
        // The sample data gives 3 fixtures for series 3001, 4 teams and 4 points table rows.
        FeedHarness.waitUntil(() -> rows(activity, R.id.listview_matches) == 3
                && rows(activity, R.id.listview_teams) == 4 && table.getChildCount() == 4);
        assertTrue(progressHidden(activity));
        assertEquals("Coastal Premier League 2026", activity.getTitle());
        ListView fixtures = activity.findViewById(R.id.listview_matches);
        // A fixture row gives the date, both teams, the start time, then the time with the venue.
        // That last line begins with a space.
        assertTrue(FeedHarness.texts(fixtures).startsWith("December 19 2026\nNorthgate Gulls\nEastbay Otters\n14:00\n 14:00 - Harbour Oval\n"));

        ListView teams = activity.findViewById(R.id.listview_teams);
        // The teams tab starts hidden. Tapping a tab shows its view and hides the one shown
        // before.
        assertFalse(teams.isShown());
        FeedHarness.tap(activity.findViewById(R.id.tab_teams));
        assertTrue(teams.isShown() && !fixtures.isShown());
        assertEquals("Northgate Gulls\nSouthport Herons\nEastbay Otters\nWestfield Foxes\n", FeedHarness.texts(teams));
        // The teams tab's parent also holds an ad layout, whose only text is "Ad".
        assertEquals("Ad\n", FeedHarness.texts(((View) teams.getParent()).findViewById(R.id.layout_addview)));

        FeedHarness.tap(activity.findViewById(R.id.tab_points_table));
        assertTrue(table.isShown() && !teams.isShown());
        // First table row: the team, then its numeric columns in layout order, taken from the
        // sample data.
        assertEquals("Southport Herons\n6\n5\n1\n0\n0\n10\n+1.204\n", FeedHarness.texts(table.getChildAt(0)));
        // The points table was fetched exactly once, so showing its tab does not load it again.
        assertEquals(1, (int) server.hits().get("/cricbuzz-android/pointstable/series/3001"));
    }

    /** Leaving the series while its fixtures, teams and points table load cancels them quietly. */
    @Test
    public void leavingWhileLoadingEndsTheLoads() throws Exception {
        // The latch from hold() is counted down only after the activity is destroyed, so the loads
        // started in setup are still pending when it goes.
        CountDownLatch held = FeedHarness.server().hold();
        Intent intent = new Intent().putExtra("series_id", "3001").putExtra("series_title", "Coastal Premier League 2026");
        Robolectric.buildActivity(TournamentDetailsActivity.class, intent).setup().pause().stop().destroy();
        held.countDown();
        // Nothing is asserted here. The test passes as long as the loads finishing after destroy
        // throw nothing while the main looper runs for a second.
        FeedHarness.settle(1000);
    }

    /** A team row opens that team's squad, titled by the team. */
    @Test
    public void teamOpensItsSquad() throws Exception {
        FeedHarness.server();
        TournamentDetailsActivity activity = open();
        FeedHarness.tap(activity.findViewById(R.id.tab_teams));
        FeedHarness.waitUntil(() -> rows(activity, R.id.listview_teams) == 4);
        // Child 1 is the second team row, Southport Herons. The started intent is replayed into a
        // new squad activity.
        FeedHarness.tap(((ListView) activity.findViewById(R.id.listview_teams)).getChildAt(1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        TournamentTeamPlayersActivity players =
                Robolectric.buildActivity(TournamentTeamPlayersActivity.class, intent).setup().get();
        ListView squad = players.findViewById(R.id.listview_players);
        FeedHarness.waitUntil(() -> squad.getAdapter().getCount() == 11);
        assertEquals("Southport Herons", players.getTitle());
        assertTrue(FeedHarness.texts(squad).startsWith("Arlo Reed\nBram Reed\n"));
    }

    /** Without the series feed the fixtures still load (no team names), and no bar stays up. */
    @Test
    public void failedTeamsLoadStillLoadsFixtures() throws Exception {
        // Only the series feed fails. Fixtures then load without team names.
        FeedHarness.server().fail("/cricbuzz-android/series/3001");
        TournamentDetailsActivity activity = open();
        FeedHarness.waitUntil(() -> rows(activity, R.id.listview_matches) == 3 && progressHidden(activity));
        assertEquals(0, rows(activity, R.id.listview_teams));
        // Without team names a fixture row goes straight from the date to the time.
        assertTrue(FeedHarness.texts(activity.findViewById(R.id.listview_matches)).startsWith("December 19 2026\n14:00\n"));
    }
}
