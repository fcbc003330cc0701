package com.allavik.app1111.activity;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.allavik.app1111.R;
import com.allavik.app1111.fragment.PlayingXiFragment;
import com.allavik.app1111.fragment.ScoreBoardFragment;

/**
 * One match: tabs Scoreboard and Playing XI, both given match_datapath and match_id. Both stay
 * added; a tab shows its fragment and hides the other.
 */
public class CricketMatchDetailsActivity extends Activity implements View.OnClickListener {

    private final int[] tabIds = {R.id.tab_scoreboard, R.id.tab_playing_xi};
    private final Fragment[] tabs = {new ScoreBoardFragment(), new PlayingXiFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_details);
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
}
