/*
 * Shows a live cricket scorecard for one match and reloads it every 25 seconds while the fragment
 * exists. loadScorecard starts two background tasks: MatchScoreTask downloads and parses the
 * scorecard, and RecentsTask looks up this match's recent overs in the current-matches feed. On
 * success MatchScoreTask stores the result in matchData and hands off to ScorecardUiUpdater. That
 * class reveals one header button per innings and clicks the selected one, so onClick,
 * selectInnings and showInnings rebuild the batting, bowling and fall-of-wicket views. Pulling to
 * refresh, which is only enabled at the top of the scroll view, runs the same load early.
 */
package com.allavik.app1111.fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.allavik.app1111.R;
import com.allavik.app1111.Util.AppLog;
import com.allavik.app1111.Util.AppUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import data.json.parser.JsonParser;
import app.ui.model.BattingEntry;
import app.ui.model.BowlingEntry;
import app.ui.model.FallOfWicket;
import app.ui.model.Innings;
import app.ui.model.MatchScorecard;
import app.ui.model.Player;

public class ScoreBoardFragment extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set from the "match_datapath" argument and placed directly before "scorecard.json" in the
     * request path. When it is null, nothing is ever loaded.
     */
    private String dataPath = null;
    // Status.
    TextView resultLabel;
    private TextView teamScoreLabel;
    // Button on header.
    Button[] inningsButtons;
    /**
     * Buttons are stored in reverse: inningsButtons[i] stands for innings 3 - i, so btn1 at index
     * 3 is the first innings and btn4 at index 0 is the fourth.
     */
    int[] buttonIds = {
            R.id.btn4,
            R.id.btn3,
            R.id.btn2,
            R.id.btn1,
    };
    /**
     * Compared against each entry's "matchId" in the current-matches feed to find this match's
     * recent overs.
     */
    String matchId = "";
    // Batting.
    private LinearLayout batsmenContainer;
    private TextView extrasLabel,
            yetToBatLabel;
    // Bowlng.
    private LinearLayout bowlingContainer;
    // Fall of wickets.
    private LinearLayout fallOfWicketsContainer;
    private SwipeRefreshLayout refreshLayout;
    TextView recentsLabel;
    /**
     * Array index into inningsButtons, not an innings index. -1 means nothing is chosen yet, so
     * ScorecardUiUpdater picks the latest innings; a later choice survives refreshes because
     * nothing resets it.
     */
    int selectedIndex=-1;
    private ScrollView scrollView;


  public ScoreBoardFragment() {
  }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_score_board,
                container,
                false);

        // getArguments() must be non-null here, and the "match_datapath" and "match_id" keys
        // supply the request path and the lookup id.
        dataPath = getArguments().getString("match_datapath");
        matchId=getArguments().getString("match_id");
        refreshLayout=(SwipeRefreshLayout) rootView.findViewById(R.id.refreshView);
        recentsLabel=(TextView) rootView.findViewById(R.id.labelRecents);
        refreshLayout.setOnRefreshListener(this);
        scrollView=(ScrollView) rootView.findViewById(R.id.scrollView);
        // Pull-to-refresh is only enabled when the scroll view is at the very top, so dragging
        // down to scroll back up through the scorecard does not start a reload.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollView.getScrollY();
                if (scrollY == 0) {
                    refreshLayout.setEnabled(true);
                    AppLog.debug("tag",">>>refreshView enable");
                } else {
                    refreshLayout.setEnabled(false);
                    AppLog.debug("tag",">>>refreshView disable");

                }
            }
        });
        // Status.
        resultLabel = (TextView) rootView.findViewById(R.id.label_match_result);
        teamScoreLabel = (TextView) rootView.findViewById(R.id.labelTeamScore);

        // All innings buttons start hidden; ScorecardUiUpdater makes visible only as many as the
        // loaded scorecard has innings.
        inningsButtons = new Button[buttonIds.length];
        for (int i = 0; i < buttonIds.length; i++) {
            inningsButtons[i] = (Button) rootView.findViewById(buttonIds[i]);
            inningsButtons[i].setOnClickListener(this);
            inningsButtons[i].setVisibility(View.GONE);
        }

        // Batting.
        batsmenContainer = (LinearLayout) rootView.findViewById(R.id.bodyBatting);
        extrasLabel = (TextView) rootView.findViewById(R.id.labelExtras);
        yetToBatLabel = (TextView) rootView.findViewById(R.id.labelYetToBat);

        // Bowling.
        bowlingContainer = (LinearLayout) rootView.findViewById(R.id.bodyBowling);

        // Fall of wickets.
        fallOfWicketsContainer = (LinearLayout) rootView.findViewById(R.id.bodyFallOfWickets);

        return rootView;
    }
    /**
     * Created when the fragment is constructed, so it posts to the looper of that thread; it holds
     * the single pending auto-refresh.
     */
    Handler refreshHandler=new Handler();
    Runnable refreshRunnable=new Runnable() {
        @Override
        public void run() {
            loadScorecard();
        }
    };

    @Override
    public void onDestroy() {
        // Clearing the flag stops a task that finishes later from scheduling another refresh, and
        // removing callbacks drops the one already queued.
        isRunning.set(false);
        refreshHandler.removeCallbacks(refreshRunnable);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load as soon as the view exists; later loads come from the 25-second timer or a
        // pull-to-refresh.
        loadScorecard();


    }

    /**
     * Starts a scorecard task and a recents task, which run independently; their results fill
     * different views.
     */
    private void loadScorecard(){
       if (dataPath != null) {
            String url = "http://mapps.cricbuzz.com/cbzandroid/3.0/match/" + dataPath + "scorecard.json";

            new MatchScoreTask().execute(url);
            new RecentsTask().execute("http://mapps.cricbuzz.com/cbzandroid/3.0/currentmatches.json");

        }
    }

    /**
     * Each button is mapped to the array index that selectInnings highlights and to the innings
     * shown, for example btn2 -> index 2 -> getInnings().get(1). ScorecardUiUpdater also reaches
     * this method through performClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                selectInnings(3);
                showInnings(matchData.getInnings().get(0));
                break;
            case R.id.btn2:
                selectInnings(2);
                showInnings(matchData.getInnings().get(1));
                break;
            case R.id.btn3:
                selectInnings(1);
                showInnings(matchData.getInnings().get(2));
                break;
            case R.id.btn4:
                selectInnings(0);
                showInnings(matchData.getInnings().get(3));
                break;
        }
    }



    /**
     * Read in MatchScoreTask.onPostExecute to decide whether to schedule the next refresh; it
     * becomes false only in onDestroy.
     */
    AtomicBoolean isRunning = new AtomicBoolean(true);



    /**
     * Joins all lines of the response with their line breaks removed, which is fine for JSON. If
     * reading fails partway, whatever was read so far is returned, and the reader is closed in
     * every case.
     */
    private String readStream(InputStream in) {
        StringBuffer stringBuffer = new StringBuffer();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = bf.readLine()) != null) {
                stringBuffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bf != null) {
                    bf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Replaced only by a successful load, so a failed refresh keeps showing the previous
     * scorecard. findPlayerById and ScorecardUiUpdater both read it.
     */
    MatchScorecard matchData;

    /**
     * Produces this match's "prevOvers" text from the current-matches list, or an empty string on
     * a non-200 reply, any error, or when no entry has a matching id.
     */
    public class RecentsTask extends AsyncTask<String,Void,String>{
        String responseBody;

        @Override
        protected String doInBackground(String... strings) {
            String msg="";
            try{
                HttpURLConnection connection= AppUtil.openConnection(strings[0]);
                int resp=connection.getResponseCode();
                if(resp!=HttpURLConnection.HTTP_OK){
                    return msg;
                }
                responseBody=readStream(connection.getInputStream());


            }catch (Exception e){
                e.printStackTrace();
                return msg;
            }
            try{
                // Find this match among the current matches and take its recent overs.
                JSONArray matches=new JSONArray(responseBody);
                // The first entry whose matchId equals this fragment's matchId wins; its miniscore
                // must contain prevOvers, otherwise the catch below yields an empty string.
                for(int i=0;i<matches.length();i++){
                    JSONObject match=matches.getJSONObject(i);
                    if(match.getString("matchId").equals(matchId)){
                        return match.getJSONObject("miniscore").getString("prevOvers");
                    }
                }
                return msg;
            }catch (Exception e){}
            return msg;


        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try{
                // An empty result still updates the label, so the label then reads "Recents: "
                // with nothing after it.
                recentsLabel.setText("Recents: "+s);
            }catch (Exception e){}
        }
    }

    /**
     * Fetches and parses the scorecard off the main thread, then on completion updates the views
     * and schedules the next refresh. A non-200 reply, network error or parse failure all end as a
     * null result.
     */
    public class MatchScoreTask extends AsyncTask<String, Void, MatchScorecard> {
        /**
         * Gives ScorecardUiUpdater, which is a separate class, access to the fragment's views and
         * state.
         */
        final ScoreBoardFragment outer = ScoreBoardFragment.this;
        String responseBody;
        @Override
        protected MatchScorecard doInBackground(String... params) {
            try {
                String url=params[0];
                URL url1=new URL(url);
                HttpURLConnection connection=(HttpURLConnection)url1.openConnection();
                int resp=connection.getResponseCode();
                if(resp!=HttpURLConnection.HTTP_OK){
                    connection.disconnect();
                    return null;
                }
                InputStream in=connection.getInputStream();
                responseBody=readStream(in);
                connection.disconnect();
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
            try{
                return JsonParser.parseScorecard(responseBody);
            }catch (Exception e){ return null;
            }


        }

        @Override
        protected void onPostExecute(MatchScorecard matchScorecard) {
            // Stops the pull-to-refresh spinner whether or not the load succeeded.
            refreshLayout.setRefreshing(false);
            if (matchScorecard != null) {
                // A null result leaves matchData as it was, so the views keep the last good
                // scorecard.
                matchData = matchScorecard;

                // A scorecard with no innings is stored but not shown. The catch also absorbs a
                // null getActivity() when the fragment has been detached.
                if (matchData.getInnings().size() > 0) {
                    try{
                        getActivity().runOnUiThread(new ScorecardUiUpdater(this));
                    }catch (Exception e){}
                }
            }

            // Removing before posting keeps at most one refresh pending, even when a
            // pull-to-refresh finishes while a timed one is already queued.
            if (isRunning.get()) {
                refreshHandler.removeCallbacks(refreshRunnable);
                refreshHandler.postDelayed(refreshRunnable, 25000);
            }
            super.onPostExecute(matchScorecard);
        }
    }

    // Called on each refresh.
    private void showInnings(Innings innings) {
        // Rebuilds the whole innings view from one Innings. Any exception inside the outer try
        // ends the rebuild quietly, leaving whatever rows were already added.
        if(innings!=null){
            try{
                // Extras.
                if(innings.getExtras()!=null){
                    try{
                        extrasLabel.setText("Extras("+innings.getExtras().getTotal()+"): b - "+innings.getExtras().getByes()+", w - "+innings.getExtras().getWides()+", nb - "+innings.getExtras().getNoBalls()+", lb - "+innings.getExtras().getLegByes());
                    }catch (java.lang.NullPointerException e){e.printStackTrace();}
                }else{
                    extrasLabel.setText("");
                }

                // Yet to Bat.
                if(innings.getYetToBat()!=null){
                    try{
                        yetToBatLabel.setText("Yet to Bat: "+innings.getYetToBat());
                    }catch (java.lang.NullPointerException e){e.printStackTrace();}
                }else{
                    yetToBatLabel.setText("");
                }

                // Batting.
                batsmenContainer.removeAllViews();
                // Formats as team runs/wickets and overs, for example "TeamA 245/6 ( 48.3 ovs)".
                try{ teamScoreLabel.setText(innings.getTeamName()+" "+innings.getRuns()+"/"+innings.getWickets()+ " ( "+innings.getOvers() + " ovs)"); }catch (java.lang.NullPointerException e){e.printStackTrace();}

                List<BattingEntry> battingEntries = innings.getBatting();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // One row is inflated per batting entry. The container is passed so layout params
                // apply, but it is added by hand with addView.
                for (BattingEntry battingEntry : battingEntries) {
                    View battingView = inflater.inflate(
                            R.layout.item_batting_player,
                            batsmenContainer,
                            false);
                    TextView labelPlayerName = (TextView) battingView.findViewById(R.id.labelPlayerName);
                    TextView labelRun = (TextView) battingView.findViewById(R.id.labelRun);
                    TextView labelBall = (TextView) battingView.findViewById(R.id.labelBall);
                    TextView label4s = (TextView) battingView.findViewById(R.id.label4s);
                    TextView label6s = (TextView) battingView.findViewById(R.id.label6s);
                    TextView labelPlayerStatus = (TextView) battingView.findViewById(R.id.labelPlayerStatus);

                    // The entry's player id is parsed to an int and looked up in matchData's
                    // player list; a missing player is shown as "Unknown".
                    Player player = findPlayerById(Integer.valueOf(battingEntry.getPlayerId()));
                    labelPlayerName.setText(player == null ? "Unknown" : player.getName());
                    labelRun.setText(battingEntry.getRuns());
                    labelBall.setText(battingEntry.getBalls());
                    label4s.setText(battingEntry.getFours());
                    label6s.setText(battingEntry.getSixes());
                    labelPlayerStatus.setText(battingEntry.getStatus());

                    batsmenContainer.addView(battingView);
                }

                // Bowling.
                showBowling(innings.getBowling());

                // Fall of wickets.
                showFallOfWickets(innings.getFallOfWickets());
            }catch (Exception e){}
        }
    }

    // Called on each refresh.
    private void showFallOfWickets(List<FallOfWicket> fallOfWickets) {
        // Old rows are cleared first, so an innings without wickets shows an empty section rather
        // than the previous innings' wickets.
        fallOfWicketsContainer.removeAllViews();
        if (fallOfWickets == null
                || fallOfWickets.size() == 0) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (FallOfWicket fallOfWicket : fallOfWickets) {
            View fallOfWicketView = inflater.inflate(
                    R.layout.item_fall_of_wickets,
                    null,
                    false);
            TextView labelWicketNumber = (TextView) fallOfWicketView
                    .findViewById(R.id.labelWicketNumber);
            TextView labelPlayerName = (TextView) fallOfWicketView
                    .findViewById(R.id.labelPlayerName);
            TextView labelOver = (TextView) fallOfWicketView
                    .findViewById(R.id.labelOver);

            Player player = findPlayerById(Integer.valueOf(fallOfWicket.getPlayerId()));
            labelPlayerName.setText(player == null ? "Unknown" : player.getName());
            // Joins the wicket number and the team score, for example wicket 3 at 120 shows
            // "3-120".
            labelWicketNumber.setText(fallOfWicket.getWicketNumber() + "-" + fallOfWicket.getScore());
            labelOver.setText(fallOfWicket.getOver());

            fallOfWicketsContainer.addView(fallOfWicketView);
        }
    }

    /**
     * Linear scan of matchData's players, so matchData must already be set. Returns null when the
     * list is null or no id matches.
     */
    private Player findPlayerById(int id) {
        List<Player> players = matchData.getPlayers();
        if (players == null) return null;
        for (Player player : players) {
            // Integer is unboxed against the int id, so this is a numeric comparison, not a
            // reference comparison.
            if (Integer.valueOf(player.getId()) == id) {
                return player;
            }
        }
        return null;
    }

    // Called on each refresh.
    private void showBowling(List<BowlingEntry> bowlingEntries) {
        // Same clear-then-rebuild pattern as the fall of wickets: an empty or null list leaves the
        // bowling section empty.
        bowlingContainer.removeAllViews();
        if (bowlingEntries == null
                || bowlingEntries.size() == 0) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (BowlingEntry bowlingEntry : bowlingEntries) {
            View bowlingView = inflater.inflate(
                    R.layout.item_bowling_player,
                    null,
                    false);

            TextView labelPlayerName = (TextView) bowlingView.findViewById(R.id.labelPlayerName);
            TextView labelOver = (TextView) bowlingView.findViewById(R.id.labelOver);
            TextView labelMaiden = (TextView) bowlingView.findViewById(R.id.labelMaiden);
            TextView labelRun = (TextView) bowlingView.findViewById(R.id.labelRun);
            TextView labelWicket = (TextView) bowlingView.findViewById(R.id.labelWicket);
            TextView labelWideBall = (TextView) bowlingView.findViewById(R.id.labelWideBall);
            TextView labelNoBall = (TextView) bowlingView.findViewById(R.id.labelNoBall);

            Player player = findPlayerById(Integer.valueOf(bowlingEntry.getPlayerId()));
            labelPlayerName.setText(player == null ? "Unknown" : player.getName());
            labelOver.setText(bowlingEntry.getOvers());
            labelMaiden.setText(bowlingEntry.getMaidens());
            labelRun.setText(bowlingEntry.getRuns());
            labelWicket.setText(bowlingEntry.getWickets());
            labelWideBall.setText(bowlingEntry.getWides());
            labelNoBall.setText(bowlingEntry.getNoBalls());

            bowlingContainer.addView(bowlingView);

        }
        // Logs how many bowler rows ended up in the container after the rebuild.
        AppLog.debug("tag",">>>list bowling: "+bowlingContainer.getChildCount());
    }

    /**
     * Takes an inningsButtons array index, not an innings index, and records it so later refreshes
     * reselect the same button. All buttons are reset to black before the chosen one is
     * highlighted.
     */
    private void selectInnings(int innings) {
        selectedIndex = innings;
        for (int i = 0; i < buttonIds.length; i++) {
            inningsButtons[i].setTextColor(Color.BLACK);
        }
        inningsButtons[innings].setTextColor(Color.parseColor("#306d30"));
    }

    /**
     * A pull-to-refresh does the same load as the timer. Its MatchScoreTask also reschedules the
     * timer, replacing any refresh already pending.
     */
    @Override
    public void onRefresh() {
        loadScorecard();

    }
}
