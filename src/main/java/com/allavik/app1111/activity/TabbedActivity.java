package com.allavik.app1111.activity;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.allavik.app1111.R;

/**
 * An activity whose tab buttons each show one of its fragments in R.id.container. All fragments
 * stay added, each given the intent's extras; the shown tab's text is green.
 */
abstract class TabbedActivity extends PushDialogActivity implements View.OnClickListener {

    private int[] tabIds;
    private Fragment[] tabs;

    /**
     * Call after setContentView. Both arrays need the same, non-zero length, since tabIds[0] is
     * selected at the end.
     */
    void setupTabs(int[] tabIds, Fragment[] tabs) {
        this.tabIds = tabIds;
        this.tabs = tabs;
        for (int i = 0; i < tabs.length; i++) {
            // Each fragment gets its own copy of the extras, so changes to one tab's arguments
            // don't reach the others.
            tabs[i].setArguments(new Bundle(getIntent().getExtras()));
            // Every fragment starts hidden, and the onClick below shows the first one.
            getFragmentManager().beginTransaction().add(R.id.container, tabs[i]).hide(tabs[i]).commit();
            findViewById(tabIds[i]).setOnClickListener(this);
        }
        onClick(findViewById(tabIds[0]));
    }

    @Override
    public void onClick(View view) {
        // Each tab gets a show or a hide, so exactly one is visible when the view is a tab. A view
        // matching no tab hides them all.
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
