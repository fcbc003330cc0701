/*
 * Lists matches from the live_score endpoint in a RecyclerView. onCreateView binds a
 * TournamentListAdapter to an empty list, shows a loading dialog, adds a banner ad, reads the API
 * token and then starts ScheduleTask when a network is available. refresh, called through
 * MainActivity.Refreshable, starts the same fetch again using the stored token. ScheduleTask
 * downloads and parses on a worker thread, passes any successful result to the adapter, and
 * dismisses the dialog on the UI thread.
 */
package com.allavik.app1111.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.ui.model.MatchLink;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.allavik.app1111.R;
import com.allavik.app1111.Util.AppUtil;
import com.allavik.app1111.activity.MainActivity;
import com.allavik.app1111.view.RecyclerViewEmptySupport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import app.ui.adapter.TournamentListAdapter;
import data.json.parser.JsonParser;

public class ScheduleFragment extends Fragment  implements MainActivity.Refreshable{

    /**
     * Reused on every success: cleared, refilled from the result, then handed to the adapter.
     */
    ArrayList<MatchLink> matches=new ArrayList<MatchLink>();

    /**
     * Set only in onCreateView, so refresh needs onCreateView to have run first or the URL will
     * carry the text "null".
     */
    String apiToken;

    private TournamentListAdapter scheduleAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerViewEmptySupport scheduleView;

    View rootView;

    /**
     * Used only as the adapter's initial, empty item list.
     */
    private ArrayList<MatchLink> pendingMatches = new ArrayList<MatchLink>();

    ProgressDialog loadingDialog;

    @Override
    public void refresh() {

        // Unlike onCreateView, this path does not show the loading dialog.
        if(!AppUtil.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(), "Please Connect internet", Toast.LENGTH_LONG).show();
        }
        else {

            // The token is appended as a query value; for a token "abc" the URL ends in
            // "live_score?api_token=abc".
            String url= AppUtil.getBaseUrl(getActivity())+"live_score?api_token="+ apiToken;

            // Plain execute uses AsyncTask's default serial executor, so this task waits behind
            // any other AsyncTask already running in the process.
            new ScheduleTask().execute(url);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView=inflater.inflate(R.layout.fragment_bpl_schedule, container,false);

        scheduleView = (RecyclerViewEmptySupport) rootView.findViewById(R.id.listview_tournament);
        scheduleView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        scheduleView.setLayoutManager(layoutManager);
        scheduleView.setEmptyView(rootView.findViewById(R.id.list_empty));

        scheduleAdapter = new TournamentListAdapter(getActivity(), pendingMatches);
        scheduleView.setAdapter(scheduleAdapter);

        loadingDialog = new ProgressDialog(getActivity());
        // The user can close the dialog with Back; the task keeps running and dismisses it again
        // when it finishes.
        loadingDialog.setCancelable(true);
        loadingDialog.setMessage("Loading data.....");
        loadingDialog.show();

        LinearLayout layout=(LinearLayout)rootView.findViewById(R.id.layout_addview);
        AdView adview = new AdView(getActivity());
        adview.setAdUnitId(getString(R.string.add_mov_id));
        adview.setAdSize(AdSize.SMART_BANNER);

        adview.setAdListener(new ScheduleAdListener(this, layout));
        adview.loadAd(new AdRequest.Builder().build());

        layout.removeAllViews();
        layout.addView(adview);

        apiToken= AppUtil.getApiToken();

        if(!AppUtil.isNetworkAvailable(getActivity())){

            // No task will run to dismiss the dialog, so it is closed here.
            loadingDialog.dismiss();

            Toast.makeText(getActivity(), "Please Connect internet", Toast.LENGTH_LONG).show();
        }
        else {

            String url= AppUtil.getBaseUrl(getActivity())+"live_score?api_token="+ apiToken;

            new ScheduleTask().execute(url);
        }

        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Unlike the other copies of this helper, it returns null on a read error; that null then goes
     * to the parser, and any exception there is caught in doInBackground.
     */
    private String readStream(InputStream is) {

        StringBuffer sb = null;
        BufferedReader br = null;
        try {
            sb = new StringBuffer();
            String line;
            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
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

    public class ScheduleTask extends AsyncTask<String, Void, ArrayList<MatchLink>>{

        String response;

        @Override
        protected ArrayList<MatchLink> doInBackground(String... params) {

            try {

                // A malformed base URL throws here and ends in the null return below.
                URL url=new URL(params[0]);
                HttpURLConnection connection=(HttpURLConnection)url.openConnection();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    response=readStream(connection.getInputStream());
                    // On success, the connection is closed as soon as the body is read, before
                    // parsing.
                    connection.disconnect();

                    try {
                        return JsonParser.parseLiveScores(response);

                    }catch (Exception e){e.printStackTrace();}
                }
                connection.disconnect();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<MatchLink> result) {
            super.onPostExecute(result);

            // setItems runs only on success, so after a failure the adapter keeps its previous
            // items.
            if(result!=null){
                matches.clear();

                matches.addAll(result);

                scheduleAdapter.setItems(matches);
            }

            // Runs whether or not the fetch succeeded, so the dialog always closes.
            loadingDialog.dismiss();
        }

    }
}
