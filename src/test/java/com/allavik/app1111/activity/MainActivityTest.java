/*
 * Drives MainActivity through Robolectric against the shared feed server. One test opens every
 * drawer section by tapping the toolbar's navigation button and then a drawer row, checking the
 * fragment, title, drawer state and highlighted row. The other test switches the toolbar's refresh
 * action off and on and counts hits on the current-matches feed. Both tests wait on the main
 * looper with FeedHarness.waitUntil until expected texts appear under container_body, because feed
 * loads finish later. FeedHarness.server() clears the hit counts at the start of each test, and
 * the counts asserted here rely on that.
 */
package com.allavik.app1111.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;

import com.allavik.app1111.FeedHarness;
import com.allavik.app1111.R;
import com.allavik.app1111.fcm.FcmTokenRegistrationService;
import com.allavik.app1111.fragment.FixtureFragment;
import com.allavik.app1111.fragment.FixtureListFragment;
import com.allavik.app1111.fragment.LiveScoreFragment;
import com.allavik.app1111.fragment.NewsFragment;
import com.allavik.app1111.fragment.RankingsFragment;
import com.allavik.app1111.fragment.ScheduleFragment;

import feed.FeedServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Feed path that Live Score loads. Its hit count tells how many times the section fetched
     * matches.
     */
    private static final String MATCHES = "/cbzandroid/3.0/currentmatches.json";

    /** Opens each section through the toolbar button and its drawer row, as a user would. */
    @Test
    public void drawerRowShowsItsSectionAndHighlightsTheRow() throws Exception {
        FeedServer server = FeedHarness.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting MainActivity also starts the token registration service, as the first started
        // service.
        assertEquals(FcmTokenRegistrationService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // Waits for both the status request and the Live Score text, so the launch loads are done
        // before any tap.
        FeedHarness.waitUntil(() -> server.hits().containsKey("/api/status")
                && section(activity).contains("need 41 runs in 24 balls"));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container_body) instanceof LiveScoreFragment);

        View drawer = activity.findViewById(R.id.fragment_navigation_drawer);
        RecyclerView rows = activity.findViewById(R.id.drawerList);
        String[] labels = activity.getResources().getStringArray(R.array.nav_drawer_labels);
        // Rows 1 to 5 are visited first and row 0 last, so the loop also returns to Live Score
        // from another section. Index i of kinds, shown and labels belongs to drawer row i.
        int[] order = {1, 2, 3, 4, 5, 0};
        Class<?>[] kinds = {LiveScoreFragment.class, ScheduleFragment.class, FixtureListFragment.class,
                FixtureFragment.class, NewsFragment.class, RankingsFragment.class};
        String[] shown = {"need 41 runs in 24 balls", "Inland Cup 2026", "Eastbay Otters",
                "Sunday, December 20 2026", "Gulls name unchanged side", "Avalonia XI"};
        // The drawer row opened last. It is -1 before the first pass, so the highlight check is
        // skipped then.
        int last = -1;
        for (int row : order) {
            // A user's taps are a moment apart; on the still test clock two row taps would be a double tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            FeedHarness.tap(navButton(activity));
            assertEquals(View.VISIBLE, drawer.getVisibility());
            // Only the row of the section on screen has a background with alpha above zero. For
            // example, after row 2 was opened, row 2 is the one highlighted when the drawer opens
            // again for row 3.
            for (int i = 0; last >= 0 && i < labels.length; i++) {
                assertEquals(i == last, ((ColorDrawable) rows.getChildAt(i).getBackground()).getAlpha() > 0);
            }
            FeedHarness.tap(rows.getChildAt(row));
            // Waits for a text that only this section shows, then checks the fragment class, the
            // title taken from the label array, and that the drawer has closed.
            FeedHarness.waitUntil(() -> section(activity).contains(shown[row]));
            assertTrue(kinds[row].isInstance(activity.getFragmentManager().findFragmentById(R.id.container_body)));
            assertEquals(labels[row], activity.getTitle().toString());
            assertEquals(View.GONE, drawer.getVisibility());
            last = row;
        }
    }

    /** The toolbar's refresh reloads Live Score; while the action is switched off it does nothing. */
    @Test
    public void refreshActionReloadsLiveScore() throws Exception {
        FeedServer server = FeedHarness.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until Live Score has loaded and refresh is enabled. By then the matches feed has
        // been fetched exactly once.
        FeedHarness.waitUntil(() -> section(activity).contains("Southport Herons") && refreshView(activity).isEnabled());
        assertEquals(1, (int) server.hits().get(MATCHES));

        // With refresh switched off, a tap must not show a new dialog, so the latest dialog stays
        // the same object.
        activity.setRefreshEnabled(false);
        FeedHarness.waitUntil(() -> !refreshView(activity).isEnabled());
        Dialog before = ShadowDialog.getLatestDialog();
        FeedHarness.tap(refreshView(activity));
        assertSame(before, ShadowDialog.getLatestDialog());

        activity.setRefreshEnabled(true);
        FeedHarness.waitUntil(() -> refreshView(activity).isEnabled());
        // Once refresh is enabled again, a tap shows a new loading dialog. A second matches fetch
        // follows, and the dialog is gone when it is done.
        FeedHarness.tap(refreshView(activity));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading != before);
        FeedHarness.waitUntil(() -> server.hits().get(MATCHES) == 2 && !loading.isShowing());
        assertTrue(section(activity).contains("Southport Herons"));
    }

    /**
     * Texts of the visible TextViews in the section container, used to tell which section is on
     * screen.
     */
    private static String section(MainActivity activity) {
        return FeedHarness.texts(activity.findViewById(R.id.container_body));
    }

    /**
     * Uses the same search as FeedHarness.openSection, but returns the first toolbar child with a
     * content description instead of tapping every match.
     */
    private static View navButton(MainActivity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i).getContentDescription() != null) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    /**
     * Takes the first item view of the toolbar's ActionMenuView as the refresh action. Another
     * menu item placed ahead of it would change what gets tapped.
     */
    private static View refreshView(MainActivity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ActionMenuView) {
                return ((ActionMenuView) toolbar.getChildAt(i)).getChildAt(0);
            }
        }
        throw new AssertionError("no refresh action");
    }
}
