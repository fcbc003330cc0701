/*
 * Opens CricketMatchDetailsActivity for match 5101 with the feed server running, taps the Playing
 * XI tab and checks the text of the whole container.
 */
package com.allavik.app1111.fragment;

import static com.allavik.app1111.FeedHarness.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.allavik.app1111.R;
import com.allavik.app1111.activity.CricketMatchDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayingXiFragmentTest {

    @Test
    public void playingXiTabShowsBothTeams() throws Exception {
        server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CricketMatchDetailsActivity.class)
                .putExtra("match_datapath", "3001/5101/").putExtra("match_id", "5101");
        // The match_datapath and match_id extras select which match the activity loads.
        Activity activity = Robolectric.buildActivity(CricketMatchDetailsActivity.class, intent).setup().get();
        tap(activity.findViewById(R.id.tab_playing_xi));
        ViewGroup body = activity.findViewById(R.id.body_playing_11);
        // Waits until all eleven rows have been added, which marks the load as done.
        waitUntil(() -> body.getChildCount() == 11);
        // Only the Playing XI tab is shown: the team names, then one row per pair of players.
        String expected = "Northgate Gulls\nSouthport Herons\n";
        for (String name : "Arlo Bram Cyrus Dario Emil Fenn Gideon Hal Ivo Jory Kit".split(" ")) {
            // Each first name gives a " Marsh" line then a " Reed" line, so the expected text
            // holds 22 player lines after the two team names.
            expected += name + " Marsh\n" + name + " Reed\n";
        }
        assertEquals(expected, texts(activity.findViewById(R.id.container)));
    }
}
