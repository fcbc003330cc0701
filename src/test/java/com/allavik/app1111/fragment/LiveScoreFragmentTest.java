/*
 * Tests the live-score list that MainActivity shows at launch, read from FEED. start() starts the
 * feed server before the activity so the launch load reaches it. refresh() clicks the toolbar
 * action and waits for its dialog. tapRow waits for both rows, taps one, and idles 200 ms so the
 * posted click runs. The tests count feed hits, fail or replace the feed, switch the network off,
 * and check the ad dialog shown before a match opens.
 */
package com.allavik.app1111.fragment;

import static com.allavik.app1111.FeedHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.allavik.app1111.R;
import com.allavik.app1111.Util.PrefsHelper;
import com.allavik.app1111.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import feed.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class LiveScoreFragmentTest {
    /**
     * Hit counts on this path show how many loads reached the feed.
     */
    private static final String FEED = "/cbzandroid/3.0/currentmatches.json";
    private MainActivity activity;
    private ListView list;

    private FeedServer start() throws Exception {
        FeedServer server = server();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.listview);
        return server;
    }

    /** The toolbar's refresh action; waits for its loading dialog to close. */
    private void refresh() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private void tapRow(int position) throws Exception {
        waitUntil(() -> list.getChildCount() == 2);
        tap(list.getChildAt(position));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void listsMatchesAndRefreshReloads() throws Exception {
        FeedServer server = start();
        waitUntil(() -> list.getChildCount() == 2);
        String first = "Coastal Premier League 2026\nHarbour Oval at 14:00\nNorthgate Gulls\n168/6(20 ov)*\n"
                + "Southport Herons\n128/4\nSouthport Herons need 41 runs in 24 balls\n";
        assertEquals(first, texts(list.getChildAt(0)));
        refresh();
        // One load at launch plus this refresh make two hits; each later refresh adds one.
        assertEquals(2, (int) server.hits().get(FEED));
        server.fail(FEED);
        refresh();
        assertEquals(3, (int) server.hits().get(FEED));
        // The failed third load still counts as a hit but leaves the earlier rows in place.
        assertEquals(first, texts(list.getChildAt(0)));
        assertEquals(2, list.getAdapter().getCount());
        // A recycled row of a match with no scores shows no other match's score.
        server.reset();
        server.serve(FEED, "[{\"matchId\":\"5101\",\"dataPath\":\"3001/5101/\",\"team1Name\":\"Northgate Gulls\","
                + "\"team2Name\":\"Southport Herons\",\"status\":\"No result\"}]");
        refresh();
        // The lone row has no venue, time or scores, so it shows only " at " and the status, with
        // nothing left from the match that row showed before.
        assertEquals(" at \nNo result\n", texts(list.getChildAt(0)));
    }

    @Test
    public void offlineShowsToastThenRefreshLoadsOpenableRows() throws Exception {
        ConnectivityManager net = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network the fragment shows a toast and sends no request to the feed.
        shadowOf(net).setActiveNetworkInfo(null);
        FeedServer server = start();
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // Both the launch load and the refresh ran offline, giving two toasts and no feed hit.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please Connect internet", ShadowToast.getTextOfLatestToast());
        assertNull(server.hits().get(FEED));
        shadowOf(net).setActiveNetworkInfo(online);
        refresh();
        tapRow(0);
        // Once online again, tapping a row shows a dialog: the ad gate covered by the next test.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tapShowsAdGateThenOpensMatch() throws Exception {
        start();
        tapRow(0);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertEquals("Ad\nClose\n", texts(ad.getWindow().getDecorView()));
        // No activity starts while the gate is open; closing it starts CricketMatchDetailsActivity
        // with the row's data path and id.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ArrayList<View> close = new ArrayList<>();
        ad.getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
        tap(close.get(0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(".activity.CricketMatchDetailsActivity", intent.getComponent().getShortClassName());
        assertEquals("3001/5101/", intent.getStringExtra("match_datapath"));
        assertEquals("5101", intent.getStringExtra("match_id"));
        // With ads off no gate shows and the match opens at once.
        PrefsHelper.putBoolean(activity, "KEY_ADMOB_SHOW", false);
        tapRow(1);
        // The same dialog as before is still the latest, so no new gate was shown for row 1.
        assertSame(ad, ShadowDialog.getLatestDialog());
        assertEquals("5102", shadowOf(activity).getNextStartedActivity().getStringExtra("match_id"));
    }
}
