/*
 * Shows rankings in a list chosen by a category spinner and three match-type buttons (TEST, ODI,
 * T20). On view creation it starts two background downloads, one for team ranks and one for player
 * ranks. Each download is parsed into a map keyed first by match type and then by category key. On
 * the UI thread, each result replaces the shared teamRanks or playerRanks map. updateList looks up
 * the current matchType and selectedCategory in those maps and hands the matching list to the
 * adapter. A banner ad loads into its own layout, and one progress dialog covers both downloads.
 */
package com.allavik.app1111.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.allavik.app1111.R;
import com.allavik.app1111.Util.AppLog;
import com.allavik.app1111.Util.AppUtil;

import app.ui.adapter.RankingAdapter;
import app.ui.model.RankingItem;
import data.json.parser.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RankingsFragment extends Fragment implements View.OnClickListener
{
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<RankingItem> items;
    private RecyclerView recyclerView;
    private RankingAdapter adapter;

    Button testButton;
    Button odiButton;
    Button t20Button;

    View rootView;

    LinearLayout playerLayout;
    LinearLayout teamLayout;

    Spinner rankingSpinner;
    String[] categoryKeys;
    /**
     * Spinner position, also used as the index into categoryKeys; 0 selects team rankings. It
     * starts at 0, alongside the TEST default below.
     */
    int selectedCategory = 0;
    String matchType = "TEST";

    /**
     * Outer key is a match type string as set in onClick, inner key a category key from
     * categoryKeys. It starts empty and is replaced whole by a finished download, never merged.
     */
    Map<String, HashMap<String, ArrayList<RankingItem>>> playerRanks = new HashMap<String, HashMap<String, ArrayList<RankingItem>>>();
    Map<String, HashMap<String, ArrayList<RankingItem>>> teamRanks = new HashMap<String, HashMap<String, ArrayList<RankingItem>>>();

    ProgressDialog progressDialog;
    TeamRanksTask teamRanksTask;
    PlayerRanksTask playerRanksTask;

    public RankingsFragment()
    {
        items = new ArrayList<RankingItem>();
    }

    /**
     * Example: with matchType "ODI" and selectedCategory 2 it shows
     * playerRanks.get("ODI").get(categoryKeys[2]). While the needed map is still empty, the fresh
     * empty list is passed, which clears the display. A category key absent from the inner map
     * gives null, leaving the adapter's items unchanged.
     */
    private void updateList()
    {
        ArrayList<RankingItem> list = new ArrayList<RankingItem>();
        // category 0 shows team rankings, every other category shows player rankings
        if (selectedCategory == 0)
        {
            if (teamRanks.size() > 0)
            {
                AppLog.debug(">>>mapType: " + matchType);
                list = teamRanks.get(matchType).get(categoryKeys[selectedCategory]);
            }
        }
        else
        {
            if (playerRanks.size() > 0)
            {
                list = playerRanks.get(matchType).get(categoryKeys[selectedCategory]);
            }
        }

        if (list != null)
        {
            adapter.setItems(list, selectedCategory);
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view)
    {
        // Only the match type changes here; the selected category is kept, so the same category is
        // shown for the new format.
        switch (view.getId())
        {
        case R.id.test :
            highlightTab(testButton);
            matchType = "TEST";
            updateList();
            break;
        case R.id.odi :
            highlightTab(odiButton);
            matchType = "ODI";
            updateList();
            break;
        case R.id.t20 :
            highlightTab(t20Button);
            matchType = "T20";
            updateList();
            break;
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        rootView = layoutinflater.inflate(R.layout.fragment_rangkings, viewgroup, false);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        testButton = (Button)rootView.findViewById(R.id.test);
        testButton.setOnClickListener(this);
        odiButton = (Button)rootView.findViewById(R.id.odi);
        odiButton.setOnClickListener(this);
        t20Button = (Button)rootView.findViewById(R.id.t20);
        t20Button.setOnClickListener(this);

        playerLayout = (LinearLayout)rootView.findViewById(R.id.layout_player);
        teamLayout = (LinearLayout)rootView.findViewById(R.id.layout_team);

        // The adapter starts on the empty items list; later data arrives only through updateList
        // calling setItems.
        adapter = new RankingAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

        // Spinner position i indexes this array, so the spinner's entries must match it in count
        // and order.
        categoryKeys = getResources().getStringArray(R.array.rangking_category_key);
        rankingSpinner = (Spinner)rootView.findViewById(R.id.spinner_rangking);
        rankingSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView adapterview, View view, int i, long l)
                {
                    selectedCategory = i;
                    // Only the layout that matches the category kind is visible: team for position
                    // 0, player for all others.
                    if (i == 0)
                    {
                        teamLayout.setVisibility(View.VISIBLE);
                        playerLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        teamLayout.setVisibility(View.GONE);
                        playerLayout.setVisibility(View.VISIBLE);
                    }
                    updateList();
                }

                @Override
                public void onNothingSelected(AdapterView adapterview)
                {
                }
            });

        LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.layout_addview);
        // AdLoadListener makes the layout visible only when this ad finishes loading.
        AdView adView = new AdView(getActivity());
        adView.setAdUnitId(getString(R.string.add_mov_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new AdLoadListener(this, layout));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Clears whatever the layout already holds so only this one ad view is inside it.
        layout.removeAllViews();
        layout.addView(adView);

        progressDialog = new ProgressDialog(getActivity());
        // The user can dismiss the dialog with back; the downloads keep running regardless.
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading data.....");
        // Each task dismisses this one dialog once the other has finished, so it closes when both
        // are done.
        progressDialog.show();

        AppUtil.generateToken();
        // Offline, the dialog closes and the method returns before any task is created, so both
        // task fields stay null.
        if (!AppUtil.isNetworkAvailable(getActivity()))
        {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "Please Connect internet", Toast.LENGTH_LONG).show();
            return rootView;
        }

        teamRanksTask = new TeamRanksTask();
        // The URL reaches doInBackground as params[0].
        teamRanksTask.execute(new String[] {"http://webclient.cricbuzz.com/statistics/team/ranks/current/json"});
        playerRanksTask = new PlayerRanksTask();
        playerRanksTask.execute(new String[] {" http://webclient.cricbuzz.com/statistics/player/ranks/current/json"});
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Cancelling keeps the downloads from reaching this view, and the dialog closes with its
        // window. Offline, no task was started.
        if (teamRanksTask != null)
        {
            // Both tasks are created together, so checking one for null covers both.
            teamRanksTask.cancel(true);
            playerRanksTask.cancel(true);
        }
        // The dialog is created before the network check, so it is non-null even when offline.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
    }

    /**
     * Resets all three tabs to black first, so exactly one tab carries the highlight colour
     * afterwards.
     */
    private void highlightTab(Button button)
    {
        testButton.setTextColor(Color.BLACK);
        odiButton.setTextColor(Color.BLACK);
        t20Button.setTextColor(Color.BLACK);

        button.setTextColor(Color.parseColor("#587e83"));
    }

    /**
     * Joins all lines without separators, so line breaks in the body are lost, which JSON does not
     * need. A failed read gives null, which the parser then rejects.
     */
    private String readStream(InputStream is)
    {
        BufferedReader br = null;
        StringBuffer sb = null;

        String line;
        try
        {

            // InputStreamReader without a charset decodes with the platform default.
            br = new BufferedReader(new InputStreamReader(is));
            sb = new StringBuffer();
            while ((line = br.readLine()) != null) {
                sb.append(line );
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both the normal and the failing path, so the reader is closed either way.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * A raw AsyncTask, so parameters and result are plain Objects. doInBackground runs on a worker
     * thread and onPostExecute on the UI thread, which is the only place the shared map and the
     * dialog are touched.
     */
    public class TeamRanksTask extends AsyncTask
    {
        String responseBody;

        public TeamRanksTask()
        {
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            // execute was given a String[], which the varargs call passes through as the array
            // itself, so this cast holds.
            String[] urls = (String[]) params;
            try {
                HttpURLConnection conn = AppUtil.openConnection(urls[0]);
                int responseCode = conn.getResponseCode();
                // Any status other than 200 yields null, and onPostExecute then keeps the old
                // teamRanks.
                if(responseCode != HttpURLConnection.HTTP_OK){
                    conn.disconnect();
                    return null;
                }
                responseBody = readStream(conn.getInputStream());
                conn.disconnect();
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
            catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            try {
                // Every exception from parsing is logged, and the task then yields null.
                return JsonParser.parseTeamRanks(responseBody);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object obj)
        {
            // A null result passes this cast unchanged and is handled by the check below.
            Map<String, HashMap<String, ArrayList<RankingItem>>> map = (HashMap<String, HashMap<String, ArrayList<RankingItem>>>)obj;
            super.onPostExecute(map);
            if (map != null)
            {
                teamRanks = map;
                updateList();
            }
            // A task's status turns FINISHED only after its onPostExecute returns. So the first
            // task to finish sees the other still running, and the second one closes the dialog.
            if (playerRanksTask.getStatus() == Status.FINISHED)
            {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Same flow as TeamRanksTask but for the player endpoint and parser. It checks teamRanksTask's
     * status so that only the later of the two closes the dialog.
     */
    public class PlayerRanksTask extends AsyncTask
    {
        String responseBody;

        public PlayerRanksTask()
        {
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            String[] urls = (String[]) params;
            try {
                HttpURLConnection conn = AppUtil.openConnection(urls[0]);
                int responseCode = conn.getResponseCode();
                // A non-200 response leaves playerRanks as it was.
                if(responseCode != HttpURLConnection.HTTP_OK){
                    conn.disconnect();
                    return null;
                }
                responseBody = readStream(conn.getInputStream());
                conn.disconnect();
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
            catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            try {
                // Any parse exception is logged here, and the task yields null.
                return JsonParser.parsePlayerRanks(responseBody);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object obj)
        {
            // A null result gets through the cast and skips the map update below.
            Map<String, HashMap<String, ArrayList<RankingItem>>> map = (HashMap<String, HashMap<String, ArrayList<RankingItem>>>)obj;
            super.onPostExecute(map);
            // Refreshes the list in case a player category is already selected.
            if (map != null)
            {
                playerRanks = map;
                updateList();
            }
            // Mirrors the team task's check; whichever task finishes second dismisses the shared
            // dialog.
            if (teamRanksTask.getStatus() == Status.FINISHED)
            {
                progressDialog.dismiss();
            }
        }
    }
}
