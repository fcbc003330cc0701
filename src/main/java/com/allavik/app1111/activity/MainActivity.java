/*
 * Wires the toolbar and the drawer, then swaps a section fragment into container_body each time a
 * drawer row is tapped, titling the screen from nav_drawer_labels at the same index.
 * setRefreshEnabled sets a flag and invalidates the menu, so onPrepareOptionsMenu applies the flag
 * to the refresh action.
 */
package com.allavik.app1111.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.allavik.app1111.R;
import com.allavik.app1111.fcm.FcmTokenRegistrationService;
import com.allavik.app1111.fragment.FixtureFragment;
import com.allavik.app1111.fragment.FixtureListFragment;
import com.allavik.app1111.fragment.FragmentDrawer;
import com.allavik.app1111.fragment.LiveScoreFragment;
import com.allavik.app1111.fragment.NewsFragment;
import com.allavik.app1111.fragment.RankingsFragment;
import com.allavik.app1111.fragment.ScheduleFragment;

/**
 * The launcher: a toolbar, the navigation drawer and the section picked in it, shown in
 * container_body. The refresh action reloads a Refreshable section.
 */
public class MainActivity extends PushDialogActivity implements FragmentDrawer.ItemClickListener {

    public interface Refreshable {
        void refresh();
    }

    /**
     * Starts true, so the refresh action is usable until setRefreshEnabled(false) is called.
     */
    private boolean refreshEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setActionBar(toolbar);

        FragmentDrawer drawerFragment = (FragmentDrawer) getFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // The drawer is set up here, and the listener routes each row tap to onItemClick and so to
        // displayView.
        drawerFragment.setupDrawer(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setDrawerListener(this);

        // Only on a fresh start: after recreation the fragment manager restores the section that
        // was shown, and replacing it would reset the user's choice.
        if (savedInstanceState == null) {
            displayView(0);
        }
        // Runs on every onCreate, including recreations, so the service is started again each
        // time.
        startService(new Intent(this, FcmTokenRegistrationService.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_refresh).setEnabled(refreshEnabled);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // Asks the shown section to reload; a section that is not Refreshable ignores the tap,
            // yet the event still counts as handled.
            Fragment section = getFragmentManager().findFragmentById(R.id.container_body);
            if (section instanceof Refreshable) {
                ((Refreshable) section).refresh();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        invalidateOptionsMenu();
    }

    @Override
    public void onItemClick(View view, int position) {
        displayView(position);
    }

    /** Shows the section of drawer row position (rows of nav_drawer_labels). */
    private void displayView(int position) {
        // Example: position 2 puts a FixtureListFragment in container_body and titles the screen
        // with the third label. Any position outside 0 to 5 returns before the transaction,
        // leaving the current section and title unchanged.
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new LiveScoreFragment();
                break;
            case 1:
                fragment = new ScheduleFragment();
                break;
            case 2:
                fragment = new FixtureListFragment();
                break;
            case 3:
                fragment = new FixtureFragment();
                break;
            case 4:
                fragment = new NewsFragment();
                break;
            case 5:
                fragment = new RankingsFragment();
                break;
            default:
                return;
        }
        getFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
        setTitle(getResources().getStringArray(R.array.nav_drawer_labels)[position]);
    }
}
