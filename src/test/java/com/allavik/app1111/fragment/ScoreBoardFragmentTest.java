/*
 * Tests ScoreBoardFragment inside CricketMatchDetailsActivity against the scorecard at CARD.
 * open() builds the activity from the given extras, and text() and row() read the rendered text of
 * a view or of one child. tabs() packs the four innings tabs into a four-letter string, and pull()
 * replays a downward drag on the SwipeRefreshLayout and waits for the reload. One test loads from
 * the server and reloads on a timer and by pull. Another feeds a parsed card straight into the
 * task's onPostExecute, and the last hands each load task the wrong feed.
 */
package com.allavik.app1111.fragment;

import static com.allavik.app1111.FeedHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavik.app1111.R;
import com.allavik.app1111.activity.CricketMatchDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.ui.model.Innings;
import app.ui.model.MatchScorecard;
import data.json.parser.JsonParser;
import feed.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class ScoreBoardFragmentTest {
    private static final String CARD = "/cbzandroid/3.0/match/3001/5101/scorecard.json";
    private Activity activity;

    private void open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CricketMatchDetailsActivity.class);
        activity = Robolectric.buildActivity(CricketMatchDetailsActivity.class, intent.putExtras(extras)).setup().get();
    }

    private String text(int id) {
        return texts(activity.findViewById(id));
    }

    private String row(int id, int i) {
        return texts(((ViewGroup) activity.findViewById(id)).getChildAt(i));
    }

    /** Each innings tab: "-" hidden, "V" visible, "S" visible in the selected (green) colour. */
    private String tabs() {
        String shown = "";
        for (int id : new int[] {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4}) {
            TextView tab = activity.findViewById(id);
            // For example "VS--" means tabs 1 and 2 show with tab 2 selected, and tabs 3 and 4 are
            // hidden.
            shown += tab.getVisibility() != View.VISIBLE ? "-" : tab.getCurrentTextColor() == 0xFF306D30 ? "S" : "V";
        }
        return shown;
    }

    /** A finger drags the scoreboard down from its top; waits for the reload. */
    private void pull() throws Exception {
        // The scoreboard's SwipeRefreshLayout is the first child of the container.
        SwipeRefreshLayout layout = (SwipeRefreshLayout) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        // A down at y 10 and a move to y 210 make a 200 px pull, well past the 64 px the stub
        // needs; its onRefresh fires on the move.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 50, 210, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 50, 210, 0));
        assertTrue(layout.isRefreshing());
        waitUntil(() -> !layout.isRefreshing());
    }

    @Test
    public void showsLatestInningsTabsAndReloads() throws Exception {
        FeedServer server = server();
        open(new Intent().putExtra("match_datapath", "3001/5101/").putExtra("match_id", "5101"));
        // Both tabs load the scorecard once.
        waitUntil(() -> text(R.id.labelRecents).length() > 0 && text(R.id.labelTeamScore).length() > 0
                && server.hits().getOrDefault(CARD, 0) == 2);
        // After loading, two innings tabs show and the second one is selected.
        assertEquals("VS--", tabs());
        assertEquals("Southport Herons need 41 runs in 24 balls\n", text(R.id.label_match_result));
        assertEquals("Recents: 1 4 0 W 2 1 | 6 0 1 1 4 2\n", text(R.id.labelRecents));
        assertEquals("Southport Herons 128/4 ( 16 ovs)\n", text(R.id.labelTeamScore));
        assertEquals("Arlo Reed\n10\n8\n0\n0\nc Marsh b Kit\n", row(R.id.bodyBatting, 0));
        assertEquals("Kit Marsh\n4\n0\n28\n1\n0\n0\n", row(R.id.bodyBowling, 0));
        // Child 3 is the fourth wicket: 4 down for 95, the batter, and the over, 12.3.
        assertEquals("4-95\nDario Reed\n12.3\n", row(R.id.bodyFallOfWickets, 3));
        tap(activity.findViewById(R.id.btn1));
        assertEquals("SV--", tabs());
        assertEquals("Northgate Gulls 168/6 ( 20 ovs)\n", text(R.id.labelTeamScore));
        assertEquals("6-145\nFenn Marsh\n18.5\n", row(R.id.bodyFallOfWickets, 5));
        // Idling the looper for 25 seconds brings a third hit, so the scorecard also reloads on a
        // timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        waitUntil(() -> server.hits().get(CARD) == 3);
        pull();
        assertEquals(4, (int) server.hits().get(CARD));
        // A pull reload keeps the innings tab the user picked.
        assertEquals("SV--", tabs());
        // A failed reload leaves the screen as it was.
        String screen = text(R.id.container);
        server.fail(CARD);
        pull();
        assertEquals(5, (int) server.hits().get(CARD));
        assertEquals(screen, text(R.id.container));
    }

    @Test
    public void tabsFollowInningsCountAndUnknownPlayerShowsUnknown() throws Exception {
        open(new Intent().putExtra("match_id", "5101")); // no data path: nothing loads
        // Nothing loads without a data path, so the fragment stays empty until onPostExecute is
        // called directly below.
        ScoreBoardFragment fragment = (ScoreBoardFragment) activity.getFragmentManager().getFragments().get(0);
        String json = new String(Files.readAllBytes(Paths.get("stubs/feed/data" + CARD)), "UTF-8");
        // Player ids 1101 and 1211 are swapped for 9, so those players show as "Unknown" in
        // batting, bowling and fall of wickets.
        MatchScorecard card = JsonParser.parseScorecard(json.replace("\"playerId\":\"1101\"", "\"playerId\":\"9\"")
                .replace("\"playerId\":\"1211\"", "\"playerId\":\"9\""));
        Innings first = card.getInnings().get(0);
        card.getInnings().clear();
        // With zero innings every tab is hidden; one innings then shows only tab 1, selected.
        fragment.new MatchScoreTask().onPostExecute(card);
        assertEquals("----", tabs());
        card.getInnings().add(first);
        fragment.new MatchScoreTask().onPostExecute(card);
        assertEquals("S---", tabs());
        assertEquals("Unknown\n10\n8\n0\n0\nc Reed b Kit\n", row(R.id.bodyBatting, 0));
        assertEquals("Unknown\n4\n0\n28\n1\n0\n0\n", row(R.id.bodyBowling, 0));
        assertEquals("1-20\nUnknown\n3.0\n", row(R.id.bodyFallOfWickets, 0));
    }

    @Test
    public void malformedFeedsGiveNull() throws Exception {
        server();
        String list = "http://mapps.cricbuzz.com/cbzandroid/3.0/currentmatches.json";
        String card = "http://mapps.cricbuzz.com" + CARD;
        // Each task runs directly on the test thread with the other feed's URL, so the body has
        // the wrong shape and doInBackground returns null.
        assertNull(new LiveScoreFragment().new LiveScoreLoadTask().doInBackground(card));
        assertNull(new ScoreBoardFragment().new MatchScoreTask().doInBackground(list));
        assertNull(new PlayingXiFragment().new ScorecardLoadTask().doInBackground(new String[] {list}));
    }
}
