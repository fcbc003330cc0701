/*
 * Shows LiveStream items as RecyclerView rows holding a title and a time, and forwards taps to a
 * listener. Each HighlightViewHolder registers itself for clicks on its row and passes the row's
 * current adapter position and the view to itemClickListener; the host can map that position back
 * with getItem. setItems swaps the list and redraws all rows.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.model.LiveStream;

import com.allavik.app1111.R;

import java.util.ArrayList;

public class HighlightAdapter extends RecyclerView.Adapter {

    private ArrayList<LiveStream> items;

    /**
     * The context argument is not stored; rows take their inflater from the parent view's context.
     */
    public HighlightAdapter(Context context, ArrayList<LiveStream> items) {
        this.items = items;

    }

    public LiveStream getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HighlightViewHolder holder = (HighlightViewHolder) viewHolder;
        holder.title.setText(items.get(i).getTitle());
        holder.time.setText(items.get(i).getTime());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.layout_high_light_list_item, viewGroup, false);

        // create ViewHolder
        HighlightViewHolder viewHolder = new HighlightViewHolder(itemLayoutView);
        return viewHolder;
    }

    // class to hold a reference to each item of RecyclerView
    public static class HighlightViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        TextView time;


        public HighlightViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            title = (TextView) itemLayoutView.findViewById(R.id.textView);

            time = (TextView) itemLayoutView.findViewById(R.id.txt_time);


            ImageView imageView = (ImageView) itemLayoutView.findViewById(R.id.img);

            itemLayoutView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at tap time, so it reflects the row's place after any
            // list changes rather than the index it was first bound at.
            itemClickListener.onItemClick(getAdapterPosition(), v);


        }
    }

    /**
     * Static, so it is shared by every HighlightAdapter instance; the last setOnItemClickListener
     * call from any instance decides where all taps go.
     */
    private static OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItems(ArrayList<LiveStream> items) {
        this.items = items;
        notifyDataSetChanged();

    }

    public interface OnItemClickListener {
        public void onItemClick(int position, View v);
    }
}
