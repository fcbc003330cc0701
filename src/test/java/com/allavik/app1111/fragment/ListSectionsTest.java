/*
 * Drives drawer rows 2 to 5 of MainActivity (Fixtures, Schedule, News and Rankings) against a
 * FeedServer started in each test. The server can fail a path, serve a custom body, or hold every
 * response behind a latch. These settings last until reset(), so they carry across several open()
 * calls in one test. open() builds a fresh activity each time and taps a row, and waitFor polls a
 * view's rendered text until it contains the expected string.
 */
package com.allavik.app1111.fragment;

import static com.allavik.app1111.FeedHarness.tap;
import static com.allavik.app1111.FeedHarness.texts;
import static com.allavik.app1111.FeedHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.allavik.app1111.FeedHarness;
import com.allavik.app1111.R;
import com.allavik.app1111.activity.MainActivity;

import feed.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/** Schedule, Fixtures, News and Rankings, each opened from the drawer of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ListSectionsTest {

    private FeedServer server;
    /**
     * Replaced on each open(); tests read string resources from it and click its menu actions.
     */
    private MainActivity activity;

    /** Starts the app and taps drawer row `row`, as a user would. */
    private View open(int row) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FeedHarness.openSection(activity, row);
        return activity.findViewById(R.id.container_body);
    }

    /**
     * On timeout it rethrows with the whole rendered text of the view, so a failure shows what the
     * screen held.
     */
    private void waitFor(View view, String text) throws Exception {
        try {
            waitUntil(() -> texts(view).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in:\n" + texts(view));
        }
    }

    @Test
    public void scheduleShowsCalendarGroupsThatOpenOnTheirMatches() throws Exception {
        server = FeedHarness.server();
        View body = open(3);
        waitFor(body, "Sunday, December 20 2026");
        // Calendar groups start collapsed, so a match venue appears only after its group is
        // tapped.
        assertFalse(texts(body).contains("Harbour Oval"));
        ExpandableListView list = body.findViewById(R.id.listview);
        tap(list.getChildAt(0));
        // A list row's click runs once its pressed state ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        waitFor(body, "Northgate Gulls vs Eastbay Otters\nDecember 19 2026 14:00\nHarbour Oval\n"
                + "Hillcrest Rovers vs Millbrook Badgers\nDecember 19 2026 10:00\nLakeview Ground");
    }

    @Test
    public void fixturesShowTheirRows() throws Exception {
        server = FeedHarness.server();
        View body = open(2);
        waitFor(body, "Sat, Dec 19\nNorthgate Gulls\nEastbay Otters\n14:00 local\n 14:00 - Harbour Oval\n"
                + "Sun, Dec 20\nSouthport Herons\nWestfield Foxes\n19:05 local\n 19:00 - Cliffside Park");
        ImageView logo = body.findViewById(R.id.imv_team1);
        // The first team logo is the icon_flag drawable, read back through the resource id the
        // shadow records.
        assertEquals(R.drawable.icon_flag, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void failedLoadsShowNoRowsAndRefreshReloads() throws Exception {
        server = FeedHarness.server();
        server.fail("/api/fixture");
        View body = open(2);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With the fixture path failing, no rows load and list_empty is visible.
        assertEquals(View.VISIBLE, body.findViewById(R.id.list_empty).getVisibility());
        // Clearing the failure lets the refresh below reach the normal fixture body, after which
        // list_empty hides again.
        server.reset();
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        waitFor(body, "Westfield Foxes");
        assertEquals(View.GONE, body.findViewById(R.id.list_empty).getVisibility());

        // No reset follows, so this calendar failure stays in place while the rankings failures
        // below are added.
        server.fail("/cbzandroid/3.0/sch_calendar.json");
        ExpandableListView calendar = open(3).findViewById(R.id.listview);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A failed calendar load leaves the expandable adapter with zero groups.
        assertEquals(0, calendar.getExpandableListAdapter().getGroupCount());

        server.fail("/statistics/team/ranks/current/json");
        server.fail("/statistics/player/ranks/current/json");
        body = open(5);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Switching to ODI still yields an empty list when both rank paths fail.
        tap(body.findViewById(R.id.odi));
        assertEquals(0, ((ListView) body.findViewById(R.id.my_recycler_view)).getCount());
    }

    /** Leaving a section, or the app, while it loads closes its dialog, and the load ends quietly. */
    @Test
    public void sectionsLeftWhileLoadingCloseTheirDialogs() throws Exception {
        server = FeedHarness.server();
        // Responses wait on this latch, so every section opened below is still loading when the
        // activity is destroyed.
        CountDownLatch held = server.hold();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        for (int row : new int[] {2, 3, 4, 5}) {
            FeedHarness.openSection(main.get(), row);
        }
        main.pause().stop().destroy();
        // Five dialogs were shown in all, and destroying the activity must have dismissed each
        // one.
        assertEquals(5, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        // Releasing the held responses lets the loads finish after destroy, and settle gives them
        // time to end within the test.
        held.countDown();
        FeedHarness.settle(1000);
    }

    @Test
    public void newsShowsItsItems() throws Exception {
        server = FeedHarness.server();
        View body = open(4);
        waitFor(body, "Herons top the table after fifth win\nCoastal Premier League\n"
                + "Southport Herons chased 160 with an over to spare at Cliffside Park.\nGulls name unchanged side");
        // empty_view stays hidden once items arrive.
        assertEquals(View.GONE, body.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void emptyNewsIsToldApartFromANetworkError() throws Exception {
        server = FeedHarness.server();
        // An empty JSON array gives the empty_news_text message, while a failed path gives
        // empty_network_error_text; each open(4) is a fresh activity.
        server.serve("/api/news", "[]");
        waitFor(open(4), activity.getString(R.string.empty_news_text));
        server.reset();
        server.fail("/api/news");
        waitFor(open(4), activity.getString(R.string.empty_network_error_text));
    }

    @Test
    public void rankingsSwitchBetweenTestOdiAndT20() throws Exception {
        server = FeedHarness.server();
        View body = open(5);
        // Rankings open on the Test tab, listing teams.
        waitFor(body, "Rank\nTeam\nCountry\nRating\nPoints\n1\nAvalonia XI\nAvalonia\n40\n130\n");
        tap(body.findViewById(R.id.odi));
        waitFor(body, "Points\n1\nBorealis XI\nBorealis\n41\n130\n");
        tap(body.findViewById(R.id.t20));
        waitFor(body, "Points\n1\nCantara XI\nCantara\n42\n130\n");
    }

    @Test
    public void categoryZeroShowsTeamsOthersPlayersAndThreeHidesTheAverage() throws Exception {
        server = FeedHarness.server();
        // Holding responses lets the ODI tab and the spinner category be chosen before any rank
        // data arrives.
        CountDownLatch held = server.hold();
        View body = open(5);
        Spinner spinner = body.findViewById(R.id.spinner_rangking);
        tap(body.findViewById(R.id.odi));
        // Picked before the ranks arrive, a player category shows them once they do.
        spinner.setSelection(1);
        // The player layout shows as soon as category 1 is picked, before the data.
        waitUntil(() -> body.findViewById(R.id.layout_player).isShown());
        held.countDown();
        waitFor(body, "Rank\nPlayer\nCountry\nAverage\nRating\n1\nCyrus Stone\nCantara\n52.40\n130\n");
        assertFalse(texts(body).contains("Team"));
        // Category 3 shows an "All-rounders" heading and drops the Average column, so each row is
        // rank, name, country and rating, as in "1 Cyrus Stone Cantara 130".
        spinner.setSelection(3);
        waitFor(body, "All-rounders");
        waitFor(body, "1\nCyrus Stone\nCantara\n130\n2\nDane Holt\nAvalonia\n123\n");
        spinner.setSelection(0);
        // Going back to category 0 shows teams again, still for the ODI tab chosen earlier.
        waitFor(body, "Rank\nTeam\nCountry\nRating\nPoints\n1\nBorealis XI\nBorealis\n41\n130\n");
    }
}
