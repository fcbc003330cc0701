/*
 * Shows a series points table: onCreateView reads the "series_id" argument, puts a smart banner ad
 * into layout_addview and, when a network is available, starts PointTableTask with a URL built
 * from that id. The task fetches and parses the table off the UI thread, then inflates one row per
 * entry into layout_table. It also drives the host activity's second progress indicator: shown in
 * onPreExecute, hidden in onPostExecute, or hidden in onCancelled after onDestroyView cancels the
 * task. The host activity must be a TournamentDetailsActivity, because each callback casts
 * getActivity() to it.
 */
package com.allavik.app1111.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.allavik.app1111.R;
import com.allavik.app1111.Util.AppLog;
import com.allavik.app1111.Util.AppUtil;
import com.allavik.app1111.activity.TournamentDetailsActivity;

import app.ui.model.PointTableItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import data.json.parser.JsonParser;

public class PointTableFragment extends Fragment {

    /**
     * Cleared in every onPostExecute and refilled only from a non-null result, so after a failed
     * fetch it is empty.
     */
    ArrayList<PointTableItem> points=new ArrayList<PointTableItem>();
    /**
     * Stays null when no network was available in onCreateView, which is why onDestroyView checks
     * it before cancelling.
     */
    PointTableTask pointsTask;

    private String seriesId;

    /**
     * Kept so onPostExecute can still find layout_table after onCreateView has returned.
     */
    View rootView;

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

        rootView=inflater.inflate(R.layout.fragment_bpl_point_table, container,false);

        // getArguments() returns null if the fragment was created without a bundle, so callers
        // must set one holding "series_id"; if the key is absent, the URL below ends in the text
        // "null".
        seriesId=this.getArguments().getString("series_id");
        AppLog.debug("tag",">>>series id point: "+ seriesId);

        LinearLayout layout=(LinearLayout)rootView.findViewById(R.id.layout_addview);

        AdView adview = new AdView(getActivity());
        adview.setAdUnitId(getString(R.string.add_mov_id));
        adview.setAdSize(AdSize.SMART_BANNER);

        adview.setAdListener(new AdVisibilityListener(this, layout));
        adview.loadAd(new AdRequest.Builder().build());

        // Clears the container so it holds only this AdView.
        layout.removeAllViews();
        layout.addView(adview);

        // Offline, no task runs, so the progress indicator is never shown and the table stays
        // empty.
        if(!AppUtil.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(), "Please Connect internet", Toast.LENGTH_LONG).show();
        }
        else {

            String url="https://m.cricbuzz.com/cricbuzz-android/pointstable/series/"+seriesId;
            pointsTask=new PointTableTask();
            // The thread-pool executor lets this fetch run alongside other AsyncTasks instead of
            // waiting on the default serial queue.
            pointsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so no rows are added
        // to a destroyed view; true also interrupts the worker thread.
        if(pointsTask!=null){
            pointsTask.cancel(true);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * readLine strips line breaks, so lines are joined with nothing between them, e.g. "a\nb"
     * becomes "ab"; on an IOException the text read so far is returned, and closing the reader
     * also closes the stream.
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

    /**
     * Takes the URL as its single parameter and yields the parsed rows, or null on a non-200
     * status, an I/O error or a parse error.
     */
    public class PointTableTask extends AsyncTask<String, Void, ArrayList<PointTableItem>>{

        String response;

        @Override
        protected ArrayList<PointTableItem> doInBackground(String... params) {
            try {

                HttpURLConnection connection=AppUtil.openConnection(params[0]);
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    response = readStream(connection.getInputStream());

                    try {
                        // A parse error is swallowed here and falls through to return null.
                        return JsonParser.parsePointTable(response);
                    }catch (Exception e){}

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<PointTableItem> result) {
            super.onPostExecute(result);

            points.clear();
            if(result!=null){
                points.addAll(result);

                // Rows are appended after whatever layout_table already holds.
                LinearLayout layout_table=(LinearLayout)rootView.findViewById(R.id.layout_table);
                LayoutInflater inflater = LayoutInflater.from(getActivity());

                for(PointTableItem item:points){
                    // No parent is passed, so the row joins the table only through the addView
                    // call below.
                    View view =inflater.inflate(R.layout.layout_point_table_item, null);

                    ((TextView)view.findViewById(R.id.team_name)).setText(item.getTeamName());
                    ((TextView)view.findViewById(R.id.play)).setText(item.getPlayed());
                    ((TextView)view.findViewById(R.id.win)).setText(item.getWon());
                    ((TextView)view.findViewById(R.id.lost)).setText(item.getLost());
                    ((TextView)view.findViewById(R.id.tie)).setText(item.getTied());
                    ((TextView)view.findViewById(R.id.no_result)).setText(item.getNoResult());
                    ((TextView)view.findViewById(R.id.points)).setText(item.getPoints());
                    ((TextView)view.findViewById(R.id.net_run_rate)).setText(item.getNetRunRate());

                    layout_table.addView(view);
                }

            }
            ((TournamentDetailsActivity)getActivity()).hideSecondProgress();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts.
            super.onPreExecute();

            ((TournamentDetailsActivity)getActivity()).showSecondProgress();

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            // Cancelled at onDestroyView, the fragment may be detached by now.
            if(getActivity()!=null){
                ((TournamentDetailsActivity)getActivity()).hideSecondProgress();
            }

        }
    }

}
