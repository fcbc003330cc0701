/*
 * RecyclerView adapter for navigation drawer rows, each showing its item's title. The row at
 * selectedPosition or highlightedPosition gets a gray background, and every other row is
 * transparent. setSelectedPosition moves the selection and rebinds only the old and new rows.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.model.NavDrawerItem;

import com.allavik.app1111.R;

import java.util.Collections;
import java.util.List;

public class NavDrawerAdapter extends RecyclerView.Adapter {
    List<NavDrawerItem> items = Collections.emptyList();
    private LayoutInflater inflater;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;
    private int highlightedPosition = -1;

    public NavDrawerAdapter(Context context, List<NavDrawerItem> data) {
        inflater = LayoutInflater.from(context);
        this.items = data;
    }

    public void setSelectedPosition(int newPosition) {
        int previousPosition = this.selectedPosition;
        this.selectedPosition = newPosition;
        // Both rows are rebound, so the old one loses its gray and the new one gains it. Selecting
        // the same position again rebinds that one row twice.
        notifyItemChanged(previousPosition);
        notifyItemChanged(newPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NavDrawerViewHolder viewHolder = (NavDrawerViewHolder) holder;
        NavDrawerItem current = items.get(position);

        viewHolder.title.setText(current.getTitle());

        // The background is set in both branches because holders are recycled. Without the
        // transparent branch, a reused row would keep the gray from an earlier binding.
        if (selectedPosition != position && highlightedPosition != position) {
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getContext().getResources().getColor(R.color.selected_gray));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.nav_drawer_row, parent, false);
        return new NavDrawerViewHolder(view);
    }

    class NavDrawerViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public NavDrawerViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

}
