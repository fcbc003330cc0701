/*
 * Lists a series' teams as RecyclerView rows with a name and a flag image, and opens
 * TournamentTeamPlayersActivity when a row is tapped. The seriesId given to the constructor is
 * sent with every tap, while the team id and name come from the Team at the tapped position.
 * Binding sets the name and loads the flag through Picasso; setItems replaces the list and
 * redraws.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.model.Team;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.allavik.app1111.R;
import com.allavik.app1111.Util.AppUtil;
import com.allavik.app1111.activity.TournamentTeamPlayersActivity;

import java.util.ArrayList;

public class TeamListAdapter extends RecyclerView.Adapter {

    private ArrayList<Team> items;
    Context context;
    /**
     * Fixed for the adapter's lifetime; setItems changes the teams but never this id, so a new
     * series needs a new adapter.
     */
    String seriesId;
    String imageBaseUrl = "https://abc";

    public TeamListAdapter(Context context, ArrayList<Team> items, String seriesId) {
        this.items = items;
        this.context = context;
        this.seriesId = seriesId;
        // The constructor overwrites the initial field value, so flag URLs always start with this
        // prefix.
        imageBaseUrl = "https://team_";
    }


    public void setItems(ArrayList<Team> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public Team getItem(int pos)
    {
        return items.get(pos);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TeamViewHolder holder = (TeamViewHolder) viewHolder;

        Team info = items.get(i);
        holder.title.setText(info.getName());
        try {
            // The flag URL joins the prefix, the team id and ".png". Both placeholder and error
            // show the second flag icon, and the image is center-cropped to a 40 by 40 dp square
            // without being scaled up. An exception here is swallowed, so the name set above still
            // shows.
            RequestCreator creator = Picasso.with(context).load(imageBaseUrl + info.getId() + ".png");
            creator.placeholder(R.drawable.icon_flag2);
            creator.error(R.drawable.icon_flag2);
            creator.resize(AppUtil.dpToPx(context, 40), AppUtil.dpToPx(context, 40));
            creator.centerCrop();
            creator.onlyScaleDown();
            creator.into(holder.icon, new ImageLoadCallback(holder));

        } catch (Exception e) {

        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.layout_teams_list_items, viewGroup, false);

        // create ViewHolder
        TeamViewHolder viewHolder = new TeamViewHolder(itemLayoutView);
        return viewHolder;
    }

    // inner class to hold a reference to each item of RecyclerView
    public class TeamViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        ImageView icon;

        public TeamViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            title = (TextView) itemLayoutView.findViewById(R.id.tv_title);
            icon = (ImageView) itemLayoutView.findViewById(R.id.imv_icon);
            itemLayoutView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition gives the row's position at tap time; it is -1 while the row is
            // being removed, and such a tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            Intent intent = new Intent(context, TournamentTeamPlayersActivity.class);
            intent.putExtra("series_id", seriesId);
            // getAdapterPosition is read again for each extra; within this call it returns the
            // same row each time, so the id and name always belong to one team.
            intent.putExtra("team_id", getItem(getAdapterPosition()).getId());
            intent.putExtra("series_team_name", getItem(getAdapterPosition()).getName());


            context.startActivity(intent);

        }
    }

    class ImageLoadCallback implements Callback {
        ImageLoadCallback(TeamViewHolder holder) {

        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onError() {

        }
    }
}
