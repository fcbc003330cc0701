/*
 * RecyclerView adapter for series schedule rows that shows each item's title. On tap, it opens
 * IPLBPLDetailsActivity with the tapped item's series domain and URL as extras. The view holder is
 * an inner class, so its click handler can use the adapter's context and getItem. setItems
 * replaces the list and redraws all rows.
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

import app.ui.model.ScheduleItem;

import com.allavik.app1111.R;
import com.allavik.app1111.activity.IPLBPLDetailsActivity;

import java.util.ArrayList;

public class ScheduleAdapter extends RecyclerView.Adapter {

    /**
     * Must be able to start activities directly, since the intent started on click carries no
     * FLAG_ACTIVITY_NEW_TASK.
     */
    Context context;
    private ArrayList<ScheduleItem> items;

    public ScheduleAdapter(Context context, ArrayList<ScheduleItem> items) {
        this.items = items;
        this.context = context;
    }

    public void setItems(ArrayList<ScheduleItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * No bounds check is made; valid positions run from 0 to getItemCount() minus one.
     */
    public ScheduleItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        ScheduleViewHolder holder = ((ScheduleViewHolder) holder1);
        ScheduleItem item = items.get(position);
        // Only the title is bound; the row's icon stays as the layout defines it.
        holder.title.setText(item.getTitle());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView attach the row itself while the row still uses the
        // parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bpl_schedule_list, parent, false);
        return new ScheduleViewHolder(view);
    }

    public class ScheduleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            ImageView icon = (ImageView) itemView.findViewById(R.id.imv_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(context, IPLBPLDetailsActivity.class);
            // Both extras come from the row's current adapter position at click time, not the
            // position it was bound with; a tap while that position is unknown is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            intent.putExtra("series_domain", getItem(getAdapterPosition()).getSeriesDomain());
            intent.putExtra("series_url", getItem(getAdapterPosition()).getSeriesUrl());
            context.startActivity(intent);
        }
    }


}
