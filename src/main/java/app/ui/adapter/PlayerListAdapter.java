/*
 * Lists SquadInfo entries as RecyclerView rows with the player's name and a face image loaded by
 * Picasso. onCreateViewHolder inflates a row, and PlayerViewHolder looks up its title and icon
 * views once. onBindViewHolder sets the name and starts an image request into the icon. setItems
 * replaces the list and redraws every row.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.model.SquadInfo;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.allavik.app1111.R;
import com.allavik.app1111.Util.AppUtil;

import java.util.ArrayList;

public class PlayerListAdapter extends RecyclerView.Adapter {

    private ArrayList<SquadInfo> items;
    Context context;
    /**
     * The constructor assigns the same value again, so this prefix holds for every instance.
     */
    String imageBaseUrl = "https://faceImages/";

    public PlayerListAdapter(Context context, ArrayList<SquadInfo> items) {
        this.items = items;
        this.context = context;
        imageBaseUrl = "https://faceImages/";
    }


    public void setItems(ArrayList<SquadInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PlayerViewHolder holder = (PlayerViewHolder) viewHolder;

        SquadInfo info = items.get(i);
        holder.title.setText(info.getName());
        try {
            // The URL is the prefix followed directly by getImageName, with nothing added between
            // or after. The request shows the user icon while loading and on failure, and is
            // scaled to a 30 by 30 dp square, center-cropped and never enlarged past its source
            // size. Any exception while building it is ignored, leaving the icon as it was and the
            // name already set.
            RequestCreator creator = Picasso.with(context).load(imageBaseUrl + info.getImageName());
            creator.placeholder(R.drawable.icon_user);
            creator.error(R.drawable.icon_user);
            creator.resize(AppUtil.dpToPx(context, 30), AppUtil.dpToPx(context, 30));
            creator.centerCrop();
            creator.onlyScaleDown();
            creator.into(holder.icon, new ImageLoadCallback(holder));

        } catch (Exception e) {

        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.layout_player_list_items, viewGroup, false);

        // create ViewHolder
        PlayerViewHolder viewHolder = new PlayerViewHolder(itemLayoutView);
        return viewHolder;
    }

    // inner class to hold a reference to each item of RecyclerView
    public class PlayerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        ImageView icon;

        public PlayerViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            title = (TextView) itemLayoutView.findViewById(R.id.tv_title);
            icon = (ImageView) itemLayoutView.findViewById(R.id.imv_icon);
            itemLayoutView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {



        }
    }

    /**
     * Passed to Picasso as the load callback; it keeps nothing from the holder, and both outcomes
     * leave the row as it is.
     */
    class ImageLoadCallback implements Callback {
        ImageLoadCallback(PlayerViewHolder holder) {

        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onError() {

        }
    }
}
