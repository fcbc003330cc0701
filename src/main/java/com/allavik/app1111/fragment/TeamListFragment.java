/*
 * Lists the teams of one series. onCreateView reads "series_id", binds a TeamListAdapter to the
 * teams list and, only when a network is available, starts TeamListTask before adding a banner ad.
 * TeamListTask builds its own URL from seriesId, fetches and parses the team list off the UI
 * thread, then hands the result to the adapter. The host TournamentDetailsActivity's first
 * progress indicator is shown before the fetch and hidden when it finishes or is cancelled from
 * onDestroyView. onRefresh only logs a message.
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
import android.widget.LinearLayout;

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

import app.ui.adapter.TeamListAdapter;
import app.ui.model.Team;
import data.json.parser.JsonParser;

public class TeamListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Replaced by reference in onPostExecute, so after a load it is no longer the list the adapter
     * was constructed with.
     */
    ArrayList<Team> teams=new ArrayList<Team>();
    /**
     * Null when onCreateView found no network; onDestroyView checks for that.
     */
    TeamListTask teamsTask;

    private String seriesId;

    private TeamListAdapter teamsAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerViewEmptySupport teamsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_team_list, container,false);

        // The bundle must exist and should hold "series_id"; the value is passed to the adapter
        // and read by the task.
        seriesId=this.getArguments().getString("series_id");

        teamsView = (RecyclerViewEmptySupport) view.findViewById(R.id.listview_teams);
        teamsView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        teamsView.setLayoutManager(layoutManager);
        teamsView.setEmptyView(view.findViewById(R.id.list_empty));

        teamsAdapter = new TeamListAdapter(getActivity(), teams, seriesId);
        teamsView.setAdapter(teamsAdapter);

        // Offline, nothing is fetched and no message is shown, so the list stays empty and no
        // progress indicator appears.
        if(AppUtil.isNetworkAvailable(getActivity())){
            teamsTask=new TeamListTask();
            // Started with no parameters; doInBackground builds the URL from the seriesId field
            // instead.
            teamsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        LinearLayout layout=(LinearLayout)view.findViewById(R.id.layout_addview);
        AppUtil.addAdView(getActivity(), layout);

        return view;
    }

    @Override
    public void onDestroyView() {

        // Cancelling routes completion to onCancelled, which still hides the first progress
        // indicator while the fragment is attached.
        if(teamsTask!=null){
            teamsTask.cancel(true);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * readLine drops line breaks, so the body comes back as one line; on an IOException, whatever
     * was read so far is returned.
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

    public class TeamListTask extends AsyncTask<String, Void, ArrayList<Team>>{

        String response;

        @Override
        protected ArrayList<Team> doInBackground(String... params) {

            try {

                // The URL is the fixed prefix plus the id, e.g. seriesId "123" gives a path ending
                // in "/series/123".
                String url="http://mapps.cricbuzz.com/cricbuzz-android/series/"+seriesId;
                HttpURLConnection connection=AppUtil.openConnection(url);
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    response=readStream(connection.getInputStream());
                    connection.disconnect();

                    // Logs the whole response body.
                    AppLog.debug("tag",">>>server response teams: "+ response);

                    try {
                        // A parse error is printed here, then the code disconnects and returns
                        // null.
                        return JsonParser.parseTeamList(response);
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
        protected void onPostExecute(ArrayList<Team> result) {
            super.onPostExecute(result);

            if(result!=null){
                // clear() empties the previous list object, which the adapter was constructed
                // with, before the field is pointed at the new result.
                teams.clear();
                teams=result;

                // The adapter receives the new list object here, because the old one was just
                // emptied.
                teamsAdapter.setItems(teams);
            }

            ((TournamentDetailsActivity)getActivity()).hideFirstProgress();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread and casts the host, so the fragment must be attached to a
            // TournamentDetailsActivity when the task starts.
            super.onPreExecute();

            ((TournamentDetailsActivity)getActivity()).showFirstProgress();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            // Cancelled at onDestroyView, the fragment may be detached by now.
            if(getActivity()!=null){
                ((TournamentDetailsActivity)getActivity()).hideFirstProgress();
            }
        }
    }

    @Override
    public void onRefresh() {
        AppLog.debug("tag", ">>>refresh");

    }

}
