/*
 * Drives the navigation drawer. onCreate loads the label array into a static field, and
 * onCreateView builds one NavDrawerItem per label into a RecyclerView adapter. When the network is
 * up, onCreateView also starts a status request whose completion refreshes the adapter. The host
 * must call setDrawerListener and setupDrawer before the user taps a row: the touch listener sends
 * each tap to drawerListener, closes the drawer and, for rows 0–5, records the selection, which is
 * saved and restored across recreation.
 */
package com.allavik.app1111.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.allavik.app1111.R;
import com.allavik.app1111.Util.AppUtil;
import app.ui.adapter.NavDrawerAdapter;
import app.ui.model.NavDrawerItem;
import data.json.parser.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FragmentDrawer extends Fragment {

    /**
     * Static, so it is shared by all instances and overwritten by each onCreate.
     */
    private static String[] navLabels = null;
    private RecyclerView recyclerView;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private View drawerView;
    /**
     * Updated by selectItem only for rows 0–5, and kept across recreation through the saved-state
     * bundle.
     */
    private int selectedPosition = 0;
    private FragmentDrawer.ItemClickListener drawerListener;
    protected NavDrawerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
        // Must run before onCreateView, which iterates navLabels.
        navLabels = getActivity().getResources().getStringArray(R.array.nav_drawer_labels);
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflator.inflate(R.layout.fragment_navigation_drawer, container, false);

        recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);
        List<NavDrawerItem> data = new ArrayList<>();
        for (int i = 0; i < navLabels.length; i++)
        {
            NavDrawerItem item = new NavDrawerItem();
            item.setTitle(navLabels[i]);
            data.add(item);
        }
        adapter = new NavDrawerAdapter(getActivity(), data);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The long-press listener given here is empty, so long presses do nothing. It must still
        // be non-null, because onInterceptTouchEvent forwards taps only when it is.
        recyclerView.addOnItemTouchListener(new DrawerTouchListener(getActivity(), recyclerView, new ItemLongClickListener() {
            public void onItemClick(View view, int position) {

            }
        }));
        String statusToken = AppUtil.getApiToken();
        // Offline, no request is made and the drawer shows only the labels.
        if(AppUtil.isNetworkAvailable(getActivity())) {
            String url = AppUtil.getBaseUrl(getActivity()) + "status?api_token=" + statusToken;
            new StatusFetchTask().execute(url);
        }

        return layout;
    }

    /**
     * Sends a GET to the status URL with 5-second timeouts and returns JsonParser.parseCount of
     * the body. Any network, status or parse failure returns 0 instead.
     */
    public class StatusFetchTask extends AsyncTask<String,String,Integer>{

        String response;

        @Override
        protected Integer doInBackground(String... strings) {

            try {
                URL url = new URL(strings[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(5000);
                // getResponseCode sends the request, using GET as the default method.
                int responsecode = conn.getResponseCode();
                if (responsecode == HttpURLConnection.HTTP_OK) {
                    InputStream responseStream = conn.getInputStream();
                    response = readStream(responseStream);
                    conn.disconnect();
                } else {
                    conn.disconnect();
                    return 0;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return 0;
            } catch (IOException e) {
                e.printStackTrace();
                return 0;
            } try {

            // A body that fails to parse returns 0 through the catch below.
            return JsonParser.parseCount(response);
            }catch (Exception ex){
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer chatCount) {
            super.onPostExecute(chatCount);
            // Redraws every drawer row once the request ends, whatever its result.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

    public void setDrawerListener(FragmentDrawer.ItemClickListener listener) {
        this.drawerListener = listener;
    }

    /**
     * fragmentId must name the view that holds this fragment inside the activity; that view is
     * what closeDrawer closes later.
     */
    public void setupDrawer(int fragmentId, DrawerLayout layout, final Toolbar toolbar) {
        drawerView = getActivity().findViewById(fragmentId);
        drawerLayout = layout;
        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.myPrimaryDarkColor));
        drawerToggle = new ActionBarDrawerToggle(getActivity(), layout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // The toolbar fades as the drawer opens: an offset of 1 (fully open) gives alpha
                // 0.5, and 0 (closed) gives 1.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // Posting syncState defers it until after the layout has restored its open or closed
        // state, so the toggle icon matches the drawer.
        drawerLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        drawerToggle.syncState();
                    }
                }
        );
    }

    /**
     * Closes the drawer and marks the row as selected in the adapter.
     */
    void selectItem(int position) {
        selectedPosition = position;
        if (drawerLayout != null)
            drawerLayout.closeDrawer(drawerView);

        ((NavDrawerAdapter) recyclerView.getAdapter()).setSelectedPosition(position);
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        public void onItemClick(View view, int position);
    }

    class DrawerTouchListener implements RecyclerView.OnItemTouchListener {

        private FragmentDrawer.ItemLongClickListener itemLongClickListener;
        private GestureDetector gestureDetector;

        public DrawerTouchListener(Context context, RecyclerView recyclerView, FragmentDrawer.ItemLongClickListener itemLongClickListener) {

            this.itemLongClickListener = itemLongClickListener;
            // onSingleTapUp returns true, so gestureDetector.onTouchEvent reports true only on the
            // finger-up of a tap, which is when onInterceptTouchEvent fires the click.
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && itemLongClickListener != null) {
                        int position = recyclerView.getChildPosition(child);
                        itemLongClickListener.onItemClick(child, position);
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // drawerListener, drawerLayout and drawerView come from setDrawerListener and
            // setupDrawer; a tap before both have been called throws a NullPointerException.
            if (child != null && itemLongClickListener != null && gestureDetector.onTouchEvent(e)) {
                int position = rv.getChildPosition(child);
                drawerListener.onItemClick(child, position);
                drawerLayout.closeDrawer(drawerView);
                // Only rows 0–5 move the selection highlight; later rows still notify the listener
                // and close the drawer.
                if (position <= 5) selectItem(position);
            }
            // Returning false never claims the gesture, so the RecyclerView keeps scrolling and
            // handling the touch itself.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Joins lines without separators. An IOException mid-read returns the text read so far, and
     * empty input returns "".
     */
    private String readStream(InputStream is) {
        StringBuffer data = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = reader.readLine()) != null) {
                data.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data.toString();
    }

}
