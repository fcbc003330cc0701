/*
 * Lists MatchLink entries as RecyclerView rows with a title and an image, and opens
 * TournamentDetailsActivity for the tapped entry. Binding sets the title and loads the image
 * through Picasso from the entry's own URL. A tap reads the entry at the row's current position
 * and passes its series id and title on. setItems replaces the list and redraws all rows.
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

import app.ui.model.MatchLink;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.allavik.app1111.R;
import com.allavik.app1111.Util.AppUtil;
import com.allavik.app1111.activity.TournamentDetailsActivity;

import java.util.ArrayList;

public class TournamentListAdapter extends RecyclerView.Adapter {

    private ArrayList<MatchLink> items;
    Context context;

    /**
     * Only the context is kept besides the list; it is used both for image loading and for
     * starting the details activity.
     */
    public TournamentListAdapter(Context context, ArrayList<MatchLink> items) {
        this.items = items;
        this.context = context;
    }


    public void setItems(ArrayList<MatchLink> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public MatchLink getItem(int pos)
    {
        return items.get(pos);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TournamentViewHolder holder = (TournamentViewHolder) viewHolder;

        MatchLink info = items.get(i);
        holder.title.setText(info.getTitle());
        try {
            // Unlike the other image adapters here, the URL comes whole from the item, with no
            // prefix. A transparent image stands in while loading and on failure, so the row then
            // shows only its title. The result is fit to 80 by 50 dp, center-cropped, and never
            // enlarged.
            RequestCreator creator = Picasso.with(context).load(info.getImageUrl());
            creator.placeholder(R.mipmap.transparent);
            creator.error(R.mipmap.transparent);
            creator.resize(AppUtil.dpToPx(context, 80), AppUtil.dpToPx(context, 50));
            creator.centerCrop();
            creator.onlyScaleDown();
            creator.into(holder.icon, new ImageLoadCallback(holder));

        } catch (Exception e) {

        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.layout_bpl_schedule_list, viewGroup, false);

        // create ViewHolder
        TournamentViewHolder viewHolder = new TournamentViewHolder(itemLayoutView);
        return viewHolder;
    }

    // inner class to hold a reference to each item of RecyclerView
    public class TournamentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        ImageView icon;

        public TournamentViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            title = (TextView) itemLayoutView.findViewById(R.id.tv_title);
            icon = (ImageView) itemLayoutView.findViewById(R.id.imv_icon);
            itemLayoutView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {


            // The extras are the entry's series id under "series_id" and its title under
            // "series_title", both taken from the item at the position current at tap time.
            Intent intent = new Intent(context, TournamentDetailsActivity.class);
            intent.putExtra("series_id", getItem(getAdapterPosition()).getSeriesId());
            intent.putExtra("series_title", getItem(getAdapterPosition()).getTitle());


            context.startActivity(intent);

        }
    }

    class ImageLoadCallback implements Callback {
        ImageLoadCallback(TournamentViewHolder holder) {

        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onError() {

        }
    }
}
