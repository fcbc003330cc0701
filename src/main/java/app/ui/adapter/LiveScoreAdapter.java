/*
 * Backs a ListView of live matches. Each row shows the tour name, the venue with its time, both
 * team scores with extra detail, and the status, all from the MatchItem at that position. Rows are
 * reused through a holder kept in the view tag, and setItems swaps the whole list and refreshes.
 * Each team's score is paired by matching team names, and a failure there only blanks the two
 * score fields.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui.model.MatchItem;
import app.ui.model.TeamScore;

import com.allavik.app1111.R;

import java.util.ArrayList;

public class LiveScoreAdapter extends BaseAdapter {

    Context context;
    /**
     * The constructor overwrites this empty list, so passing null there makes getCount throw.
     */
    private ArrayList<MatchItem> items = new ArrayList<>();

    public LiveScoreAdapter(Context context, ArrayList<MatchItem> items) {
        this.items = items;
        this.context = context;
    }

    public void setItems(ArrayList<MatchItem> items) {

        Log.i("tag", ">>>live score size set 1: " + items.size());
        this.items = items;
        this.notifyDataSetChanged();
        Log.i("tag", ">>>live score size set: " + this.items.size());
        Log.i("tag", ">>>live score size set: " + items.size());
    }


    @Override
    public int getCount() {
        return items.size();
    }

    public MatchItem getMatch(int i) {
        return items.get(i);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        LiveScoreViewHolder holder = null;


        // New rows are inflated with a null parent, so the root's layout params are not applied.
        // Recycled rows recover their holder from the tag set below.
        if (convertView == null) {
            holder = new LiveScoreViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.layout_live_score_new_item, null);

            holder.tourName = (TextView) rowView.findViewById(R.id.tv_tour_name);
            holder.venueTime = (TextView) rowView.findViewById(R.id.tv_venue_time);
            holder.team1 = (TextView) rowView.findViewById(R.id.tv_team1);
            holder.team2 = (TextView) rowView.findViewById(R.id.tv_team2);
            holder.status = (TextView) rowView.findViewById(R.id.tv_status);
            rowView.setTag(holder);
        } else {

            holder = (LiveScoreViewHolder) convertView.getTag();
        }

        Log.i("tag", ">>>tour: ");
        holder.tourName.setText(items.get(position).getTourName());
        // Example: venue Central Ground and time 14:30 give Central Ground at 14:30.
        holder.venueTime.setText(items.get(position).getVenue() + " at " + items.get(position).getTime());
        // If anything in this block throws, team1 and team2 are cleared, so a recycled row shows
        // no other match's score.
        try {
            String team1 = items.get(position).getTeam1Name();
            String team2 = items.get(position).getTeam2Name();
            // Example: detail 120/3 and extra 18.2 give 120/3(18.2)*, and a null detail gives an
            // empty string. Team two shows only its detail, with no extra and no star.
            String extraTeam1 = items.get(position).getTeam1Detail() != null ? items.get(position).getTeam1Detail() + "(" + items.get(position).getTeam1Extra() + ")*" : "";
            String extraTeam2 = items.get(position).getTeam2Detail() != null ? items.get(position).getTeam2Detail() : "";
            // Each side takes the score whose team name equals its own name, and otherwise the
            // other score. If the two scores are stored in the opposite order, each side swaps. A
            // null score or team name throws into the catch.
            TeamScore firstScore = items.get(position).getFirstTeamScore().getTeamName().equals(team1) ? items.get(position).getFirstTeamScore() : items.get(position).getSecondTeamScore();
            TeamScore secondScore = items.get(position).getSecondTeamScore().getTeamName().equals(team2) ? items.get(position).getSecondTeamScore() : items.get(position).getFirstTeamScore();

            holder.team1.setText(firstScore.getScoreText() + "\n" + extraTeam1);
            holder.team2.setText(secondScore.getScoreText() + "\n" + extraTeam2);

        } catch (Exception e) {
            holder.team1.setText("");
            holder.team2.setText("");
        }

        // Status is set outside the try, so it still shows when the scores are blanked.
        holder.status.setText(items.get(position).getStatus());
        return rowView;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public class LiveScoreViewHolder {

        TextView tourName, venueTime, team1, team2, status;

    }
}
