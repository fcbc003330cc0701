package com.allavik.app1111.activity;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.allavik.app1111.R;
import com.allavik.app1111.fragment.PointTableFragment;
import com.allavik.app1111.fragment.SeriesFixtureFragment;
import com.allavik.app1111.fragment.TeamListFragment;

/**
 * One series, titled by series_title: tabs Fixtures, Teams and Points Table, each given series_id
 * and each with its own progress bar. All three stay added; a tab shows its fragment.
 */
public class TournamentDetailsActivity extends Activity implements View.OnClickListener {

    private final int[] tabIds = {R.id.tab_fixtures, R.id.tab_teams, R.id.tab_points_table};
    private final Fragment[] tabs = {new SeriesFixtureFragment(), new TeamListFragment(), new PointTableFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_details);
        setTitle(getIntent().getStringExtra("series_title"));
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setArguments(new Bundle(getIntent().getExtras()));
            getFragmentManager().beginTransaction().add(R.id.container, tabs[i]).hide(tabs[i]).commit();
            findViewById(tabIds[i]).setOnClickListener(this);
        }
        onClick(findViewById(tabIds[0]));
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < tabs.length; i++) {
            ((Button) findViewById(tabIds[i])).setTextColor(view.getId() == tabIds[i] ? Color.parseColor("#306d30") : Color.BLACK);
            if (view.getId() == tabIds[i]) {
                getFragmentManager().beginTransaction().show(tabs[i]).commit();
            } else {
                getFragmentManager().beginTransaction().hide(tabs[i]).commit();
            }
        }
    }

    public void showProgress() {
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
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
