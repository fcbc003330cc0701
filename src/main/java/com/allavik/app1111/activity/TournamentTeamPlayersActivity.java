/*
 * Shows one team's squad in a list. onCreate sets up the list with an empty adapter and an empty
 * view, then starts SquadTask with the series feed URL and the team id. The task downloads and
 * parses the feed off the main thread. Back on the main thread, a non-null result replaces the
 * adapter's items, and any failure leaves them as they were.
 */
package com.allavik.app1111.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.allavik.app1111.R;
import com.allavik.app1111.Util.AppUtil;
import com.allavik.app1111.view.RecyclerViewEmptySupport;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import app.ui.adapter.PlayerListAdapter;
import app.ui.model.SquadInfo;
import data.json.parser.JsonParser;

/**
 * The squad of one team (team_id) of a series (series_id), read from the series feed and titled
 * by series_team_name.
 */
public class TournamentTeamPlayersActivity extends PushDialogActivity {

    /**
     * Created in onCreate with an empty list so the view has an adapter before data arrives;
     * SquadTask fills it later.
     */
    private PlayerListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_players);
        setTitle(getIntent().getStringExtra("series_team_name"));
        RecyclerViewEmptySupport playersView = (RecyclerViewEmptySupport) findViewById(R.id.listview_players);
        playersView.setLayoutManager(new LinearLayoutManager(this));
        playersView.setEmptyView(findViewById(R.id.list_empty));
        adapter = new PlayerListAdapter(this, new ArrayList<SquadInfo>());
        playersView.setAdapter(adapter);
        // params[0] is the feed URL built from series_id, and params[1] is the team_id matched
        // against each team's id in the feed. A missing series_id is concatenated as the text
        // "null".
        new SquadTask().execute("http://mapps.cricbuzz.com/cricbuzz-android/series/" + getIntent().getStringExtra("series_id"),
                getIntent().getStringExtra("team_id"));
    }

    /** Downloads the series feed and picks the team's squad; any failure gives null. */
    private class SquadTask extends AsyncTask<String, Void, ArrayList<SquadInfo>> {

        @Override
        protected ArrayList<SquadInfo> doInBackground(String... params) {
            try {
                HttpURLConnection connection = AppUtil.openConnection(params[0]);
                // Any status other than 200 gives null without reading the body.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                StringBuilder body = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                // Lines are joined without separators, which is harmless for JSON since line
                // breaks only separate tokens.
                for (String line; (line = reader.readLine()) != null; ) {
                    body.append(line);
                }
                reader.close();
                return JsonParser.parseSquad(body.toString(), params[1]);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<SquadInfo> squad) {
            // Null means failure: the items stay as they were (empty from onCreate), and no error
            // is shown.
            if (squad != null) {
                adapter.setItems(squad);
            }
        }
    }
}
