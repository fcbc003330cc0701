/*
 * Builds a series screen from its intent: it sets the layout and the title, then hands three tab
 * button ids and three new fragments to setupTabs, which adds all three and shows the first. The
 * public show and hide pairs switch three separate progress bars between VISIBLE and GONE, one
 * pair per bar id, for callers to toggle.
 */
package com.allavik.app1111.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.allavik.app1111.R;
import com.allavik.app1111.fragment.PointTableFragment;
import com.allavik.app1111.fragment.SeriesFixtureFragment;
import com.allavik.app1111.fragment.TeamListFragment;

/**
 * One series, titled by series_title: tabs Fixtures, Teams and Points Table, each given series_id
 * and each with its own progress bar.
 */
public class TournamentDetailsActivity extends TabbedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before setupTabs, which looks up the tab buttons and
        // R.id.container in this layout; without it findViewById returns null.
        setContentView(R.layout.activity_tournament_details);
        setTitle(getIntent().getStringExtra("series_title"));
        // The two arrays pair by index, so tab_fixtures shows SeriesFixtureFragment. Their lengths
        // must match, and index 0 is the tab shown first.
        setupTabs(new int[]{R.id.tab_fixtures, R.id.tab_teams, R.id.tab_points_table},
                new Fragment[]{new SeriesFixtureFragment(), new TeamListFragment(), new PointTableFragment()});
    }

    public void showProgress() {
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        // GONE rather than INVISIBLE also frees the bar's layout space.
        findViewById(R.id.progress).setVisibility(View.GONE);
    }

    public void showFirstProgress() {
        findViewById(R.id.progress_first).setVisibility(View.VISIBLE);
    }

    public void hideFirstProgress() {
        findViewById(R.id.progress_first).setVisibility(View.GONE);
    }

    public void showSecondProgress() {
        findViewById(R.id.progress_second).setVisibility(View.VISIBLE);
    }

    public void hideSecondProgress() {
        findViewById(R.id.progress_second).setVisibility(View.GONE);
    }
}
