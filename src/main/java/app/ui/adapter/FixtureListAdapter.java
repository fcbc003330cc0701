/*
 * Binds a list of Fixture objects to RecyclerView rows that show date, time and status text, start
 * time, both team names and a logo for each team. onCreateViewHolder inflates a row, and
 * FixtureViewHolder looks up its views once. onBindViewHolder then fills those views from the
 * Fixture at the given index, fetching each logo through Picasso from a URL built from
 * imageBaseUrl and the team id. setItems replaces the backing list and redraws all rows.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.model.Fixture;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.allavik.app1111.R;
import com.allavik.app1111.Util.AppUtil;

import java.util.ArrayList;

public class FixtureListAdapter extends RecyclerView.Adapter {

    private ArrayList<Fixture> items;
    Context context;
    String imageBaseUrl = "https://abc";

    public FixtureListAdapter(Context context, ArrayList<Fixture> items) {
        this.items = items;
        this.context = context;
        // The constructor overwrites the field's initial value, so logo URLs always start with
        // this prefix.
        imageBaseUrl = "https://team_";
    }


    public void setItems(ArrayList<Fixture> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FixtureViewHolder holder = (FixtureViewHolder) viewHolder;

        Fixture info = items.get(i);
        String timeStr = "";
        // If getDateTime has no comma, strs[1] throws, the catch ignores it, and timeStr stays
        // empty. For "abc, 14:00" it becomes " 14:00", keeping the leading space.
        try {
            // the time is the part after the comma
            String [] strs = info.getDateTime().split(",");

            timeStr = strs[1];
        }catch(Exception e){}


        holder.dateTime.setText(info.getDate());
        holder.venue.setText(timeStr + " - "+  info.getTimeInfo());
        // An empty start time falls back to the scheduled time; equals("") is called on
        // getStartTime, so that value must not be null.
        holder.startTime.setText(info.getStartTime().equals("") ? info.getScheduledTime() : info.getStartTime());
        holder.team1Name.setText(info.getTeam1Name());
        holder.team2Name.setText(info.getTeam2Name());
        try {
            // The logo URL is imageBaseUrl, then the team id, then ".png". Placeholder and error
            // both show the flag icon, and the image is resized to 30 by 20 dp converted to pixels
            // and center-cropped; onlyScaleDown keeps smaller images from being enlarged.
            RequestCreator creator = Picasso.with(context).load(imageBaseUrl + info.getTeam1Id() + ".png");
            creator.placeholder(R.drawable.icon_flag);
            creator.error(R.drawable.icon_flag);
            creator.resize(AppUtil.dpToPx(context, 30), AppUtil.dpToPx(context, 20));
            creator.centerCrop();
            creator.onlyScaleDown();
            creator.into(holder.team1Logo, null);
        } catch (Exception e) {
        }
        try {
            // Same request as for the first team, built from the second team's id.
            RequestCreator creator = Picasso.with(context).load(imageBaseUrl + info.getTeam2Id() + ".png");
            creator.placeholder(R.drawable.icon_flag);
            creator.error(R.drawable.icon_flag);
            creator.resize(AppUtil.dpToPx(context, 30), AppUtil.dpToPx(context, 20));
            creator.centerCrop();
            creator.onlyScaleDown();
            creator.into(holder.team2Logo, null);
        } catch (Exception e) {
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.layout_series_fixure_item, viewGroup, false);

        // create ViewHolder
        FixtureViewHolder viewHolder = new FixtureViewHolder(itemLayoutView);
        return viewHolder;
    }

    // class to hold a reference to each item of RecyclerView
    public static class FixtureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView dateTime;
        TextView startTime;
        TextView venue;
        TextView team1Name;
        TextView team2Name;
        ImageView team1Logo;
        ImageView team2Logo;

        public FixtureViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            dateTime = (TextView) itemLayoutView.findViewById(R.id.tv_date_time);
            startTime = (TextView) itemLayoutView.findViewById(R.id.tv_strtime);
            venue = (TextView) itemLayoutView.findViewById(R.id.tv_venue);
            team1Name = (TextView) itemLayoutView.findViewById(R.id.team1);
            team2Name = (TextView) itemLayoutView.findViewById(R.id.team2);
            team1Logo= (ImageView) itemLayoutView.findViewById(R.id.imv_team1);
            team2Logo =(ImageView) itemLayoutView.findViewById(R.id.imv_team2);


            itemLayoutView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
