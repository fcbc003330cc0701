/*
 * Shows current matches in a ListView, loaded by LiveScoreLoadTask when the view is created or
 * when MainActivity calls refresh through Refreshable. onPreExecute opens a dialog that cannot be
 * cancelled. onPostExecute fills the shared matches list, dismisses and clears the dialog, and
 * turns the activity's refresh back on; onCreateView turns it off before its first load. Tapping a
 * row goes through AppUtil.showAdGate, and openMatchDetails runs from onProceed, or directly when
 * no gate was shown. A banner ad goes into layout_addview, and LiveScoreAdListener makes that
 * container visible when the ad loads.
 */
package com.allavik.app1111.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.allavik.app1111.R;
import com.allavik.app1111.Util.AppLog;
import com.allavik.app1111.Util.AppUtil;
import com.allavik.app1111.activity.CricketMatchDetailsActivity;
import com.allavik.app1111.activity.MainActivity;

import data.json.parser.JsonParser;
import app.ui.adapter.LiveScoreAdapter;
import app.core.common.listener.AdGateListener;
import app.ui.model.MatchItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;

public class LiveScoreFragment extends Fragment implements MainActivity.Refreshable {
    View rootView;

    public LiveScoreFragment() {
        // Field initializers run before this constructor body, so this list replaces the one
        // created at the declaration.
        this.matches = new ArrayList<MatchItem>();
    }

    ListView listView;
    /**
     * progressDialog is null while no load holds it. showLoadingDialog sets it, and both
     * onPostExecute and onDestroyView set it back to null after dismissing.
     */
    ProgressDialog progressDialog;

    private LiveScoreAdapter adapter;
    private ArrayList<MatchItem> matches = new ArrayList<>();

    /**
     * The dialog cannot be cancelled, so only onPostExecute, or onDestroyView, dismisses it; every
     * started load must reach that callback.
     */
    private void showLoadingDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading data.....");
        progressDialog.show();
    }

    @Override
    public void refresh() {
        // When offline, this returns after the toast without starting a task. Unlike onCreateView,
        // refresh never turns the activity's refresh off.
        boolean isNetworkAvailable = AppUtil.isNetworkAvailable(getActivity());
        if (!isNetworkAvailable) {
            Toast.makeText(getActivity(), "Please Connect internet", Toast.LENGTH_LONG).show();
            return;
        }
        // No dialog is opened here, because onPreExecute shows it for each new task.
        new LiveScoreLoadTask().execute("http://mapps.cricbuzz.com/cbzandroid/3.0/currentmatches.json");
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.debug("tag", ">>>streamlist: live score");
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_live_score, container, false);
        listView = (ListView) rootView.findViewById(R.id.listview);
        // The adapter is built on the same list that the load task clears and refills, so the list
        // must be filled before setItems is called.
        adapter = new LiveScoreAdapter(getActivity(), matches);
        listView.setAdapter(adapter);

        LinearLayout layout_addview = (LinearLayout) rootView.findViewById(R.id.layout_addview);

        AdView mAdView = new AdView(getActivity());
        mAdView.setAdUnitId(getString(R.string.add_mov_id));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdListener(new LiveScoreAdListener(LiveScoreFragment.this, layout_addview));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        layout_addview.removeAllViews();
        layout_addview.addView(mAdView);

        AppUtil.generateToken();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // showAdGate reports whether a gate was shown. If it was, navigation waits for
                // onProceed; onDismiss does nothing, so closing the gate without proceeding opens
                // no details.
                boolean shown = AppUtil.showAdGate(getActivity(), new AdGateListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onProceed() {
                        openMatchDetails(position);
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                // No gate shown means no callback will come, so the details open at once.
                if (!shown) {
                    openMatchDetails(position);
                }
            }
        });

        boolean isNetworkAvailable = AppUtil.isNetworkAvailable(getActivity());
        if (!isNetworkAvailable) {

            // Only a load started earlier through refresh could have set the dialog by now, hence
            // the null check.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast.makeText(getActivity(), "Please Connect internet", Toast.LENGTH_LONG).show();
            // Returning here skips both disabling refresh and starting the load.
            return rootView;
        }
        ((MainActivity) getActivity()).setRefreshEnabled(false);
        new LiveScoreLoadTask().execute("http://mapps.cricbuzz.com/cbzandroid/3.0/currentmatches.json");

        return rootView;
    }

    /**
     * The match is read from the adapter at tap time, so it matches the list as currently shown.
     * The detail activity receives its data path and id as the two extras.
     */
    private void openMatchDetails(int position) {
        Intent intent = new Intent(getActivity(), CricketMatchDetailsActivity.class);
        intent.putExtra("match_datapath", adapter.getMatch(position).getDataPath());
        intent.putExtra("match_id", adapter.getMatch(position).getMatchId());
        startActivity(intent);
    }


    @Override
    public void onDestroyView() {
        // The dialog closes with its window, and a load still running then skips it.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public class LiveScoreLoadTask extends AsyncTask<String, Void, ArrayList<MatchItem>> {
        String responseText;

        @Override
        protected ArrayList<MatchItem> doInBackground(String... params) {

            String urlString = params[0];
            HttpURLConnection connection = null;
            try {
                // Here every exception is caught, not only I/O ones, and each gives null.
                connection = AppUtil.openConnection(urlString);
                int status = connection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    responseText = readStream(inputStream);
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (connection != null) connection.disconnect();
            }

            try {
                // Parse errors are logged and give null, so a bad response keeps the list and
                // shows no message.
                return JsonParser.parseMatches(responseText);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs on the main thread before doInBackground, so the dialog is up for the
            // whole fetch.
            showLoadingDialog();
        }

        @Override
        protected void onPostExecute(ArrayList<MatchItem> result) {
            super.onPostExecute(result);
            // A null result leaves the shown list as it is.
            if (result != null) {
                matches.clear();
                matches.addAll(result);
                adapter.setItems(matches);
            }
            // The null check covers onDestroyView having already dismissed and cleared the dialog.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // A fragment detached while loading (a rotation, say) has no activity left to tell.
            if (getActivity() != null) {
                ((MainActivity) getActivity()).setRefreshEnabled(true);
            }
        }
    }

    /**
     * An IOException is logged, and the text read up to that point is returned; the parser then
     * handles that partial text.
     */
    private String readStream(InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            String read;
            br = new BufferedReader(new InputStreamReader(is));
            while ((read = br.readLine()) != null) {
                sb.append(read);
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
}
