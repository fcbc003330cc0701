/*
 * Lets the scorecard load task have the fragment it captured redraw its player rows when this
 * runs.
 */
package com.allavik.app1111.fragment;

class UpdateScorecardRunnable implements Runnable {

    final PlayingXiFragment.ScorecardLoadTask loadTask;

    UpdateScorecardRunnable(PlayingXiFragment.ScorecardLoadTask scorecardloadtask)
    {
        loadTask = scorecardloadtask;
    }

    public void run()
    {
        loadTask.fragment.renderScorecard();
    }
}
