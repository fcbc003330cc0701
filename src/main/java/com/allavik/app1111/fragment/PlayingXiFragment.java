/*
 * Shows the two teams' playing elevens side by side, one row per pair of names, from a scorecard
 * downloaded as JSON. The data path comes from the fragment arguments. onViewCreated and each
 * pull-to-refresh call loadScorecard, which starts a ScorecardLoadTask that fetches and parses off
 * the main thread. Its onPostExecute stops the refresh spinner, stores the result in the scorecard
 * field and posts an UpdateScorecardRunnable that calls renderScorecard. A scroll listener enables
 * pull-to-refresh only while the view is scrolled to the top.
 */
package com.allavik.app1111.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.allavik.app1111.R;
import com.allavik.app1111.Util.AppLog;
import com.allavik.app1111.Util.AppUtil;

import app.ui.model.MatchScorecard;
import app.ui.model.Player;
import app.ui.model.TeamInfo;
import data.json.parser.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class PlayingXiFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefresh;
    TextView team2Name, team1Name;
    LinearLayout playingXiContainer;
    /**
     * Set from the "match_datapath" argument; while it is null, loadScorecard starts nothing.
     */
    private String dataPath;
    /**
     * Written by the load task before rendering; renderScorecard reads it instead of taking a
     * parameter.
     */
    MatchScorecard scorecard;
    private ScrollView scrollView;

    public PlayingXiFragment() {

    }

    private void loadScorecard() {
        if (dataPath != null) {
            // dataPath sits between the base path and the file name with no separator added, so
            // any slash has to come from dataPath itself.
            String url = "http://mapps.cricbuzz.com/cbzandroid/3.0/match/" + dataPath + "scorecard.json";
            new ScorecardLoadTask().execute(new String[]{url});
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playing_11, container, false);
        // Needs arguments to have been set on the fragment; getArguments() returning null makes
        // this call throw.
        dataPath = getArguments().getString("match_datapath");

        playingXiContainer = (LinearLayout) rootView.findViewById(R.id.body_playing_11);
        team1Name = (TextView) rootView.findViewById(R.id.team1);
        team2Name = (TextView) rootView.findViewById(R.id.team2);
        AppLog.debug("tag", ">>>dataPath: " + dataPath);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshView);
        swipeRefresh.setOnRefreshListener(this);

        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollView.getScrollY(); // For ScrollView

                // A downward pull counts as refresh only at the very top; lower down, the same
                // gesture scrolls the content back up.
                if(scrollY == 0) {
                    swipeRefresh.setEnabled(true);
                    AppLog.debug("tag", ">>>refreshView enable");
                } else {
                    swipeRefresh.setEnabled(false);
                    AppLog.debug("tag", ">>>refreshView disable");

                }


            }
        });
        return rootView;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadScorecard();

    }

    @Override
    public void onRefresh() {
        AppLog.debug("tag", ">>>refresh");
        loadScorecard();
    }

    public class ScorecardLoadTask extends AsyncTask {

        // Lets UpdateScorecardRunnable reach the enclosing fragment
        final PlayingXiFragment fragment = PlayingXiFragment.this;

        String responseBody;

        @Override
        protected Object doInBackground(Object[] params) {
            String url = ((String[]) params)[0];

            try {
                HttpURLConnection urlConnection = AppUtil.openConnection(url);
                // Non-200 answers end the load with null; onPostExecute still stops the spinner.
                if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = urlConnection.getInputStream();
                responseBody = readStream(in);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            try {
                // Parser failures are dropped silently and also end in null.
                return JsonParser.parseScorecard(responseBody);
            } catch (Exception e) {
            }
            return null;
        }



        @Override
        protected void onPostExecute(Object object) {
            MatchScorecard scorecard = (MatchScorecard) object;
            // Done before the null check so the spinner stops after a failed load too.
            swipeRefresh.setRefreshing(false);
            if (scorecard != null) {
                PlayingXiFragment.this.scorecard = scorecard;
                try {
                    // onPostExecute already runs on the main thread, so runOnUiThread runs the
                    // runnable at once. If the fragment is detached, getActivity() is null and the
                    // exception is swallowed, so nothing is drawn.
                    getActivity().runOnUiThread(new UpdateScorecardRunnable(this));
                } catch (Exception e) {
                }
            }
            super.onPostExecute(object);
        }
    }



    /**
     * Replaces any earlier rows with fresh ones. An exception, such as from a missing team, stops
     * drawing at that point and is swallowed, which leaves the rows added so far.
     */
    final void renderScorecard() {
        try {
            playingXiContainer.removeAllViews();
            TeamInfo team1 = scorecard.getTeam1();
            TeamInfo team2 = scorecard.getTeam2();
            ArrayList<Player> players = scorecard.getPlayers();
            ArrayList<String> team1Playing11 = collectPlayers(team1, players);
            ArrayList<String> team2Playing11 = collectPlayers(team2, players);
            team1Name.setText(team1.getName());
            team2Name.setText(team2.getName());
            // Rows follow team 1's count. If team 2 has fewer matched players, its side of the
            // remaining rows stays empty.
            if (team1Playing11.size() != 0) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                for (int i = 0; i < team1Playing11.size(); i++) {
                    // Inflated with no parent, so layout attributes on the item's root are ignored
                    // and addView applies the container's default params.
                    View view = inflater.inflate(R.layout.layout_playing_11_item, null, false);
                    TextView team1Player = (TextView) view.findViewById(R.id.team1_player);
                    TextView team2Player = (TextView) view.findViewById(R.id.team2_player);
                    team1Player.setText(team1Playing11.get(i));
                    team2Player.setText(i < team2Playing11.size() ? team2Playing11.get(i) : "");
                    playingXiContainer.addView(view);

                }
            }
        } catch (Exception e) {
        }
    }



    /**
     * For each of the team's ids in order, scans the whole player list and compares ids
     * case-insensitively. Ids ["7","3"] against players 3 "A" and 7 "B" give ["B","A"]. An
     * unmatched id is skipped, and an id matching two players adds both names.
     */
    private ArrayList<String> collectPlayers(TeamInfo team, List<Player> players) {
        ArrayList<String> result = new ArrayList<>();
        for (String player_id : team.getPlayerIds()) {
            for (Player player : players) {
                if (player_id.equalsIgnoreCase(player.getId())) {
                    result.add(player.getName());

                }
            }
        }
        return result;
    }

    /**
     * Same reading as the fixture list's: default charset, line breaks dropped, partial text on an
     * IOException, reader always closed.
     */
    private String readStream(InputStream in) {
        StringBuffer sb = new StringBuffer();
        BufferedReader r = null;
        try {
            r = new BufferedReader(new InputStreamReader(in));
            String next = null;
            while ((next = r.readLine()) != null) {
                sb.append(next);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }






}
