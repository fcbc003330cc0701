/*
 * Applies a freshly loaded scorecard to ScoreBoardFragment on the UI thread: it sets the result
 * text and reveals one header button per innings. It then chooses which button to select and
 * clicks it, so the fragment's onClick highlights that button and draws that innings. Any
 * exception is swallowed, leaving the views partly updated.
 */
package com.allavik.app1111.fragment;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.allavik.app1111.R;

class ScorecardUiUpdater implements Runnable {
    /**
     * Used only to reach the fragment through its outer field.
     */
    final ScoreBoardFragment.MatchScoreTask task;

    ScorecardUiUpdater(ScoreBoardFragment.MatchScoreTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // Result.
            task.outer.resultLabel.setText(task.outer.matchData.getResult());

            int numOfInnings = task.outer.matchData.getInnings().size();
            // Buttons are revealed from the right end of the array, for example 2 innings shows
            // indexes 2 and 3 (btn2 and btn1, the second and first innings).
            for (int i = task.outer.buttonIds.length - numOfInnings; i < task.outer.buttonIds.length; i++) {
                task.outer.inningsButtons[i].setVisibility(View.VISIBLE);
            }

            // Press the latest innings button if user has not set.
            task.outer.selectedIndex = (task.outer.selectedIndex == -1) ? task.outer.buttonIds.length
                    - task.outer.matchData.getInnings().size()
                    : task.outer.selectedIndex;
            // With 2 innings and no prior choice, the index is 4 - 2 = 2, which is btn2 and the
            // latest innings; an earlier user choice is kept as is.
            int innings = task.outer.selectedIndex;
            Log.d(task.outer.getResources().getString(R.string.app_name), String.valueOf(innings));

            for (int i = 0; i < task.outer.buttonIds.length; i++) {
                Button button = task.outer.inningsButtons[i];
                boolean selected = false;
                if (i == innings) {
                    button.setTextColor(Color.parseColor("#306d30"));
                    // The click runs the fragment's onClick, which redraws that innings from the
                    // new data; the colour and selected state set here are what remain visible
                    // afterwards.
                    button.performClick();
                    selected = true;
                } else {
                    button.setTextColor(Color.BLACK);
                }
                button.setSelected(selected);
            }
        } catch (Exception e) {
        }
    }
}
