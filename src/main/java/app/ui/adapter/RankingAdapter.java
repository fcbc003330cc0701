/*
 * RecyclerView adapter for ranking rows showing rank, player name, average, country and points.
 * The mode passed to setItems drives one layout rule: mode 3 hides the average column, and any
 * other mode shows it. Before setItems is called, mode is 0, so averages show.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.model.RankingItem;

import com.allavik.app1111.R;

import java.util.ArrayList;

public class RankingAdapter extends RecyclerView.Adapter {

    private ArrayList<RankingItem> items = new ArrayList<>();
    /**
     * Set by setItems; each RankingAdapter binds by its own mode.
     */
    private int mode;

    /**
     * The list is held as given, not copied, and the context is not kept.
     */
    public RankingAdapter(Context context, ArrayList<RankingItem> items) {
        this.items = items;
    }

    public void setItems(ArrayList<RankingItem> items, int mode) {
        this.items = items;
        this.mode = mode;
        this.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankingViewHolder mHolder = ((RankingViewHolder) holder);
        // Prefixing an empty string turns the rank into text. An int passed straight to setText
        // would be read as a string resource id.
        mHolder.rank.setText("" + items.get(position).getRank());
        mHolder.playerName.setText(items.get(position).getPlayerName());
        mHolder.average.setText(items.get(position).getAverage());
        mHolder.country.setText(items.get(position).getCountry());
        mHolder.points.setText(items.get(position).getPoints());

        // Visibility is set in both branches because recycled holders keep their last visibility.
        // For example, a row bound in mode 3 and then rebound in mode 1 shows its average again.
        if (mode == 3) {
            mHolder.average.setVisibility(View.GONE);
        } else {
            mHolder.average.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rangking_item, parent, false);
        return new RankingViewHolder(view);
    }


    public static class RankingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView rank, playerName, average, country, points;


        public RankingViewHolder(View v) {
            super(v);
            rank = (TextView) v.findViewById(R.id.rank);
            playerName = (TextView) v.findViewById(R.id.player_name);
            average = (TextView) v.findViewById(R.id.average);
            country = (TextView) v.findViewById(R.id.country);
            points = (TextView) v.findViewById(R.id.points);
        }

        @Override
        public void onClick(View v) {

        }
    }


}
