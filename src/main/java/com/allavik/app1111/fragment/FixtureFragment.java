/*
 * Shows cricket fixture groups in an expandable list, loaded by a background task that
 * onCreateView starts on every view creation. FixtureLoadTask fetches the JSON over HTTP on a
 * worker thread and parses it with JsonParser.parseFixtures. On the main thread it copies the
 * result into the fixtures list the adapter was built on, then dismisses the progress dialog. A
 * banner ad goes into layout_addview, and FixtureAdListener reveals that container when the ad
 * loads. onDestroyView cancels the stored task and dismisses the dialog, both of which
 * onCreateView creates.
 */
package com.allavik.app1111.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.allavik.app1111.R;
import com.allavik.app1111.Util.AppUtil;

import data.json.parser.JsonParser;
import app.ui.adapter.FixtureAdapter;
import app.ui.model.FixtureGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;

public class FixtureFragment extends Fragment {
    private final String tag = FixtureFragment.class.getSimpleName();
    View rootView;
    private ExpandableListView listView;
    /**
     * The adapter is built on this same list, and onPostExecute clears and refills it in place. As
     * a fragment field it keeps its items when the view is recreated.
     */
    private ArrayList<FixtureGroup> fixtures = new ArrayList<>();
    private FixtureAdapter adapter;
    ProgressDialog progressDialog;
    FixtureLoadTask loadTask;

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
        rootView = inflater.inflate(R.layout.fragment_fixture, container, false);

        listView = (ExpandableListView) rootView.findViewById(R.id.listview);

        // A null indicator removes the default expand/collapse arrow from each group row.
        listView.setGroupIndicator(null);
        adapter = new FixtureAdapter(getActivity(), fixtures);
        listView.setAdapter(adapter);

        progressDialog = new ProgressDialog(getActivity());
        // Back can close the dialog early, but onPostExecute still dismisses it, which has no
        // effect on a dialog already closed.
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading data.....");
        progressDialog.show();

        // When offline, the dialog is closed and a toast shown, but execution goes on, so the
        // banner and the load below are still started.
        boolean isNetworkAvailable = AppUtil.isNetworkAvailable(getActivity());
        if (!isNetworkAvailable) {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "Please Connect internet", Toast.LENGTH_LONG).show();
        }

        LinearLayout layout_addview = (LinearLayout) rootView.findViewById(R.id.layout_addview);

        AdView mAdView = new AdView(getActivity());
        mAdView.setAdUnitId(getString(R.string.add_mov_id));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdListener(new FixtureAdListener(FixtureFragment.this, layout_addview));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Clearing first leaves the new banner as the container's only child.
        layout_addview.removeAllViews();
        layout_addview.addView(mAdView);

        AppUtil.generateToken();

        // The task is kept in a field so onDestroyView can cancel it.
        loadTask = new FixtureLoadTask();
        loadTask.execute("http://mapps.cricbuzz.com/cbzandroid/3.0/sch_calendar.json");

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling keeps the load from reaching this view, and the dialog closes with its window.
        loadTask.cancel(true);
        progressDialog.dismiss();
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
        Log.d(tag, "onViewCreated: ");

    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread. A null result
     * stands for any failure: a non-200 status, an I/O error or a parse error.
     */
    public class FixtureLoadTask extends AsyncTask<String, Void, ArrayList<FixtureGroup>> {
        String responseText;

        @Override
        protected ArrayList<FixtureGroup> doInBackground(String... params) {

            String urlString = params[0];
            HttpURLConnection connection = null;
            try {
                connection = AppUtil.openConnection(urlString);
                // Only status 200 is read. For example, a 404 returns null, and the list on screen
                // is left unchanged.
                int status = connection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    responseText = readStream(inputStream);
                } else {
                    return null;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                // The finally block disconnects on every path, including the early returns.
                if (connection != null) connection.disconnect();
            }

            try {
                // Any parse exception is logged and gives null, so the previous list stays on
                // screen.
                return JsonParser.parseFixtures(responseText);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }


        @Override
        protected void onPostExecute(ArrayList<FixtureGroup> matches) {
            super.onPostExecute(matches);
            // A null result keeps the previous list, but the dialog is dismissed either way.
            if (matches != null) {
                fixtures.clear();
                fixtures.addAll(matches);
                // setItems receives the very list object the adapter already holds.
                adapter.setItems(fixtures);
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Joins lines without separators, which is enough for JSON bodies. A failed read gives null.
     */
    private String readStream(InputStream is) {
        // readLine strips line terminators, so the lines are joined directly.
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
}
