/*
 * Shows one match as two tabs, a scoreboard and the playing eleven, built through TabbedActivity's
 * setupTabs.
 */
package com.allavik.app1111.activity;

import android.app.Fragment;
import android.os.Bundle;

import com.allavik.app1111.R;
import com.allavik.app1111.fragment.PlayingXiFragment;
import com.allavik.app1111.fragment.ScoreBoardFragment;

/**
 * One match: tabs Scoreboard and Playing XI, both given match_datapath and match_id.
 */
public class CricketMatchDetailsActivity extends TabbedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_details);
        // Tab ids and fragments pair up by index, so both arrays must keep the same length and
        // order.
        setupTabs(new int[]{R.id.tab_scoreboard, R.id.tab_playing_xi},
                new Fragment[]{new ScoreBoardFragment(), new PlayingXiFragment()});
    }
}
