/*
 * Lists a series' fixtures in a RecyclerView through two chained background downloads.
 * SeriesTeamsTask fetches the series' teams first. When it finishes, it starts SeriesFixturesTask,
 * which parses the schedule using seriesId and those teams. Both tasks show and hide progress
 * through the host activity, which must be a TournamentDetailsActivity. onDestroyView cancels
 * whichever tasks exist, and pull-to-refresh only logs.
 */
package com.allavik.app1111.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allavik.app1111.R;
import com.allavik.app1111.Util.AppLog;
import com.allavik.app1111.Util.AppUtil;
import com.allavik.app1111.activity.TournamentDetailsActivity;
import com.allavik.app1111.view.RecyclerViewEmptySupport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import data.json.parser.JsonParser;
import app.ui.adapter.FixtureListAdapter;
import app.ui.model.Fixture;
import app.ui.model.Team;

public class SeriesFixtureFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerViewEmptySupport recyclerView;
    private FixtureListAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private String seriesId;
    /**
     * The adapter is built on this same list, and each successful load clears and refills it in
     * place.
     */
    private ArrayList<Fixture> fixtures=new ArrayList<>();
    SeriesTeamsTask teamsTask;
    SeriesFixturesTask fixturesTask;
   /**
    * Filled by SeriesTeamsTask on the main thread before SeriesFixturesTask starts. The fixtures
    * task reads it on its background thread; it stays empty if loading the teams failed.
    */
   HashMap<String,Team> teamsById=new HashMap<>();
    public SeriesFixtureFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_series_fixure, container, false);
        // getArguments() must be non-null; "series_id" goes into the teams request and the
        // fixtures parser.
        seriesId=getArguments().getString("series_id");
            recyclerView = (RecyclerViewEmptySupport)view. findViewById(R.id.listview_matches);
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        View emptyView = view.findViewById(R.id.list_empty);
        recyclerView.setEmptyView(emptyView);



        adapter = new FixtureListAdapter(getActivity(),fixtures);
        recyclerView.setAdapter(adapter);

        // With no network, no task is started, so the list stays empty and no progress is shown.
        if(AppUtil.isNetworkAvailable(getActivity())){
            teamsTask=new SeriesTeamsTask();
            teamsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }


        return view;
    }

    @Override
    public void onDestroyView() {
        if(teamsTask!=null){
            // Cancelling keeps a finished task from touching views that are gone. onCancelled
            // still casts getActivity() while attached, so the host must be a
            // TournamentDetailsActivity.
            teamsTask.cancel(true);
        }
        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so no list update or
        // progress call runs on a destroyed view.
        if(fixturesTask!=null){
            fixturesTask.cancel(true);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    /**
     * Only logs, so a refresh gesture does not reload anything.
     */
    @Override
    public void onRefresh() {
        AppLog.debug("tag",">>>refresh");
    }

    /**
     * Downloads the series' teams and parses them into a map. A non-200 reply, URL or I/O error,
     * or parse failure gives null.
     */
    public class SeriesTeamsTask extends AsyncTask<String, Void,HashMap<String, Team>> {
        String responseBody;

        @Override
        protected HashMap<String, Team> doInBackground(String... strings) {

            try {

                String url = "http://mapps.cricbuzz.com/cricbuzz-android/series/" + seriesId;
                HttpURLConnection urlConnection = AppUtil.openConnection(url);
                int resp = urlConnection.getResponseCode();
                if (resp != HttpURLConnection.HTTP_OK) {
                    urlConnection.disconnect();
                    return null;
                }

                InputStream in = urlConnection.getInputStream();
                responseBody = readStream(in);
                urlConnection.disconnect();
                AppLog.debug("tag",">>>server response teams: "+responseBody);

            }catch (MalformedURLException e){
                e.printStackTrace();
                return null;
            }catch (IOException e){
                e.printStackTrace();
                return null;
            }
            try{
                return JsonParser.parseTeams(responseBody);
            }catch (Exception e){e.printStackTrace();}
            return null;


        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancelled at onDestroyView, the fragment may be detached by now.
            if(getActivity()!=null){
                ((TournamentDetailsActivity)getActivity()).hideProgress();
            }
        }

        @Override
        protected void onPostExecute(HashMap<String, Team> teams) {
            super.onPostExecute(teams);
            // A null result keeps the earlier map, which starts empty, so fixtures are still
            // fetched.
            if(teams!=null){
                teamsById=teams;
            }
            ((TournamentDetailsActivity)getActivity()).hideProgress();
            // Starting the fixtures task only here guarantees that teamsById is filled before the
            // fixtures are parsed; its onPreExecute shows progress again right after the hide
            // above.
            fixturesTask=new SeriesFixturesTask();
            fixturesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"http://mapps.cricbuzz.com/cbzandroid/3.0/sch_calendar.json");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((TournamentDetailsActivity)getActivity()).showProgress();
        }
    }
    /**
     * Downloads the schedule from the URL it is given and parses it into fixtures for this series.
     * A non-200 reply, URL or I/O error, or parse failure gives null.
     */
    public class SeriesFixturesTask extends AsyncTask<String, Void, ArrayList<Fixture>> {
        String responseBody;

        @Override
        protected ArrayList<Fixture> doInBackground(String... strings) {


        try {
            String url = strings[0];
            HttpURLConnection urlConnection = AppUtil.openConnection(url);
            int resp = urlConnection.getResponseCode();
            if (resp != HttpURLConnection.HTTP_OK) {
                urlConnection.disconnect();
                return null;
            }

            InputStream in = urlConnection.getInputStream();
            responseBody = readStream(in);
            urlConnection.disconnect();
            AppLog.debug("tag",">>>server response: "+responseBody);

        }catch (MalformedURLException e){
            e.printStackTrace();
            return null;
        }catch (IOException e){
            e.printStackTrace();
            return null;
        }
        try{
        // Both seriesId and the teams map from the first task are passed to the parser.
        return JsonParser.parseFixtures(responseBody,seriesId,teamsById);
        }catch (Exception e){e.printStackTrace();}
        return null;


        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancelled at onDestroyView, the fragment may be detached by now.
            if(getActivity()!=null){
                ((TournamentDetailsActivity)getActivity()).hideProgress();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<Fixture> fixturesList) {
            super.onPostExecute(fixturesList);
            // A null result keeps the current list, so a failed load does not empty it.
            if(fixturesList!=null){
            fixtures.clear();
            fixtures.addAll(fixturesList);
            adapter.setItems(fixtures);
            }

            ((TournamentDetailsActivity)getActivity()).hideProgress();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((TournamentDetailsActivity)getActivity()).showProgress();
        }
    }



    /**
     * Joins all lines of the response with their line breaks removed. If reading fails partway,
     * the text read so far is returned, and the reader is closed in every case.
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
}
