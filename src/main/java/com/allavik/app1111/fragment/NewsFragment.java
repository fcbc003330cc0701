/*
 * Lists news items in a RecyclerView, fetched from AppUtil.getBaseUrl plus a news path carrying a
 * token from AppUtil.generateToken. onCreateView shows a progress dialog and adds a banner to
 * layout_addview, which NewsAdListener reveals on load. Unless the device is offline, it then
 * starts NewsLoadTask. onPostExecute replaces newsItems and uses emptyView to show either an
 * empty-list text or a network error text. onPostExecute and onDestroyView both dismiss
 * progressDialog and set it to null, so whichever runs first closes it and the other skips it.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.allavik.app1111.R;
import com.allavik.app1111.Util.AppUtil;

import data.json.parser.JsonParser;
import app.ui.adapter.NewsAdapter;
import app.ui.model.NewsItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;

public class NewsFragment extends Fragment {

    private RecyclerView recyclerView;
    private NewsAdapter adapter;
    ProgressDialog progressDialog;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The adapter holds this same list, and onPostExecute clears and refills it in place. It
     * outlives the view, so a recreated view starts with the previous items.
     */
    private ArrayList<NewsItem> newsItems = new ArrayList<>();
    View rootView;
    private TextView emptyView;
    /**
     * The token is appended as the api_token query parameter of the news request.
     */
    String apiToken;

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
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_news_list, container, false);

        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        adapter = new NewsAdapter(getActivity(), newsItems);
        recyclerView.setAdapter(adapter);

        progressDialog = new ProgressDialog(getActivity());
        // No cancelable flag is set, so the dialog keeps its default and back can close it before
        // the load ends.
        progressDialog.setMessage("Loading data.....");
        progressDialog.show();

        // The adapter gets the list it was built on. That list is empty on first creation and
        // holds the earlier items after a view recreation.
        adapter.setItems(newsItems);

        LinearLayout layout_addview = (LinearLayout) rootView.findViewById(R.id.layout_addview);

        AdView mAdView = new AdView(getActivity());
        mAdView.setAdUnitId(getString(R.string.add_mov_id));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdListener(new NewsAdListener(NewsFragment.this, layout_addview));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        layout_addview.removeAllViews();
        layout_addview.addView(mAdView);

        apiToken = AppUtil.generateToken();
        boolean isNetworkAvailable = AppUtil.isNetworkAvailable(getActivity());
        // When offline, the dialog is closed and the method returns before any task starts, so
        // emptyView keeps its layout state.
        if (!isNetworkAvailable) {

            progressDialog.dismiss();
            Toast.makeText(getActivity(), "Please Connect internet and then refresh", Toast.LENGTH_LONG).show();
            return rootView;
        }
        // "news" is joined straight onto the base URL, so that base must end with a path separator
        // for the request to reach the news path.
        new NewsLoadTask().execute(AppUtil.getBaseUrl(getActivity()) + "news?api_token=" + apiToken);

        return rootView;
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

    /**
     * readLine drops line terminators. On an IOException the error is logged and the text read so
     * far is returned.
     */
    private String readStream(InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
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
     * A null result means a non-200 status, an I/O error or a parse error. onPostExecute shows the
     * network error text for all three.
     */
    public class NewsLoadTask extends AsyncTask<String, Void, ArrayList<NewsItem>> {
        String responseText;

        @Override
        protected ArrayList<NewsItem> doInBackground(String... params) {

            String urlString = params[0];
            HttpURLConnection connection = null;
            try {
                connection = AppUtil.openConnection(urlString);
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
                if (connection != null) connection.disconnect();
            }

            // Unlike the other load tasks, a parse exception here gives null without being logged.
            try {
                return JsonParser.parseNews(responseText);
            } catch (Exception e) {
                return null;
            }
        }


        @Override
        protected void onPostExecute(ArrayList<NewsItem> matches) {
            super.onPostExecute(matches);
            // Clearing happens before the null check, so on failure the list is emptied as well
            // and the error text is shown.
            newsItems.clear();
            if (matches != null) {
                emptyView.setText(R.string.empty_news_text);
                // For example, a result of 0 items shows the empty-news text, while 5 items hide
                // it.
                emptyView.setVisibility(matches.size() == 0 ? View.VISIBLE : View.GONE);
                newsItems.addAll(matches);
                adapter.setItems(newsItems);
            } else {
                emptyView.setText(R.string.empty_network_error_text);
                emptyView.setVisibility(View.VISIBLE);
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

}
