/*
 * Shows a list of fixtures fetched from the app's server in a RecyclerView, with a banner ad
 * placed in its own container. onCreateView builds the list, shows a progress dialog, reads the
 * API token and starts a FixtureLoadTask. refresh() starts the same task later, when the activity
 * asks for it. The task downloads and parses the body off the main thread. Its onPostExecute
 * copies the result into matches, hands that list to the adapter and dismisses the dialog. The
 * adapter, matches and progressDialog are all set up in onCreateView, so loads rely on that method
 * having run first.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.allavik.app1111.R;
import com.allavik.app1111.Util.AppUtil;
import com.allavik.app1111.activity.MainActivity;
import com.allavik.app1111.view.RecyclerViewEmptySupport;

import app.ui.adapter.FixtureListAdapter;
import app.ui.model.Fixture;
import data.json.parser.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class FixtureListFragment extends Fragment implements MainActivity.Refreshable {

    /**
     * Read from AppUtil in onCreateView; refresh() builds its URL from this value, so it expects
     * the view to exist already.
     */
    String apiToken;
    private RecyclerViewEmptySupport recyclerView;
    private FixtureListAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    ProgressDialog progressDialog;
    View rootView;
    /**
     * matchItems only seeds the adapter, while matches is the list each successful load clears and
     * refills.
     */
    private ArrayList<Fixture> matchItems;
    ArrayList<Fixture> matches;

    public FixtureListFragment() {
        matches = new ArrayList<>();
        matchItems = new ArrayList<>();
    }

    /**
     * Called through MainActivity.Refreshable. When offline it only shows a toast. Otherwise it
     * starts a new task with the same URL as onCreateView but does not show the dialog again.
     * Overlapping tasks each refill matches, so the one finishing last decides the rows.
     */
    @Override
    public void refresh() {
        if (!AppUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Please Connect internet", Toast.LENGTH_LONG).show();
            return;
        }
        new FixtureLoadTask().execute(new String[]{AppUtil.getBaseUrl(getActivity()) + "fixture?api_token=" + apiToken});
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_bpl_schedule, container, false);

        recyclerView = (RecyclerViewEmptySupport) rootView
                .findViewById(R.id.listview_tournament);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        View viewPlaceholder = rootView.findViewById(R.id.list_empty);
        recyclerView.setEmptyView(viewPlaceholder);
        // The adapter starts on matchItems, which is never filled. Rows appear only after
        // onPostExecute calls setItems with matches.
        adapter = new FixtureListAdapter(getActivity(), matchItems);
        recyclerView.setAdapter(adapter);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading data.....");
        // Shown before the network check so a load has visible progress; the offline branch below
        // dismisses it at once.
        progressDialog.show();

        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.layout_addview);
        AdView mAdView = new AdView(getActivity());
        mAdView.setAdUnitId(getString(R.string.add_mov_id));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdListener(new BannerAdListener(this, linearLayout));

        AdRequest adRequest = new AdRequest.Builder().build();
        // Load ads into Banner Ads
        mAdView.loadAd(adRequest);
        // Clears whatever the layout put in this container so the new banner is its only child.
        linearLayout.removeAllViews();
        linearLayout.addView(mAdView);

        apiToken = AppUtil.getApiToken();



        if (!AppUtil.isNetworkAvailable(getActivity())) {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "Please Connect internet", Toast.LENGTH_LONG).show();
            return rootView;
        }
        new FixtureLoadTask().execute(new String[]{AppUtil.getBaseUrl(getActivity()) + "fixture?api_token=" + apiToken});
        return rootView;
    }


    @Override
    public void onDestroyView() {
        // The dialog closes with its window; a load still running then dismisses nothing.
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

    }

    public class FixtureLoadTask extends AsyncTask {

        String responseBody;

        @Override
        protected Object doInBackground(Object[] params) {
            // execute(Object...) receives the String[] itself as its varargs array, so this cast
            // holds and index 0 is the URL.
            String url = ((String[]) params)[0];
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
                // Any status other than 200, including other 2xx codes such as 204, ends the load
                // with null, which onPostExecute treats as failure.
                if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    urlConnection.disconnect();
                    return null;
                }
                InputStream in = urlConnection.getInputStream();
                responseBody = readStream(in);
                urlConnection.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            try {
                // Parsing runs on the background thread, and a parser exception yields null rather
                // than reaching the UI.
                return JsonParser.parseFixtureList(responseBody);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }



        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);

            // On failure the rows already on screen stay.
            ArrayList<Fixture> list = (ArrayList<Fixture>) object;

            if (list != null) {
                // Cleared and refilled in place, so every setItems call receives the same matches
                // object.
                matches.clear();
                matches.addAll(list);
                adapter.setItems(matches);
            }

            // Runs on success and failure alike, so the dialog closes either way.
            progressDialog.dismiss();
        }
    }

    /**
     * Reads the body one line at a time using the platform default charset. Line terminators are
     * dropped, so lines "a" and "b" become "ab". On an IOException it returns what was read so
     * far. The reader, and with it the stream, is closed in every case.
     */
    private String readStream(InputStream in) {
        StringBuffer sb = new StringBuffer();
        BufferedReader r = null;
        String line = null;
        try {
            r = new BufferedReader(new InputStreamReader(in));
            while ((line = r.readLine()) != null) {
                sb.append(line);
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
