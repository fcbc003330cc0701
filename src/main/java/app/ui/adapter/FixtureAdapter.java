/*
 * Feeds an expandable list where each FixtureGroup is a header row showing its title and each
 * MatchInfo in that group's match list is a child row. The list widget asks for counts through
 * getGroupCount and getChildrenCount, then calls getGroupView and getChildView for each visible
 * position. Every one of these reads the shared items list by index, so positions must stay within
 * the current list. setItems swaps that list and tells the widget to rebuild.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.ui.model.FixtureGroup;
import app.ui.model.MatchInfo;

import com.allavik.app1111.R;

import java.util.ArrayList;

public class FixtureAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Package-visible and replaced whole by setItems; a null list would make every count call
     * throw.
     */
    ArrayList<FixtureGroup> items;

    public FixtureAdapter(Context context, ArrayList<FixtureGroup> items) {

        this.context = context;
        this.items = items;
    }

    public void setItems(ArrayList<FixtureGroup> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getMatches().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the child's index within its group, so the same id repeats across groups;
        // hasStableIds returning false tells the widget not to rely on ids.
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        MatchInfo match = items.get(groupPosition).getMatches().get(childPosition);

        // A recycled row already holds the inflated child layout, so inflation happens only for a
        // new row. The text fields below are set every time, because a recycled row still shows an
        // earlier match.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_schedule_child, null);
        }

        TextView desc = (TextView) convertView.findViewById(R.id.tv_desc);
        TextView dateTime = (TextView) convertView.findViewById(R.id.tv_date_time);
        TextView strTime = (TextView) convertView.findViewById(R.id.tv_strtime);
        TextView venue = (TextView) convertView.findViewById(R.id.tv_venue);

        desc.setText(match.getDescription());
        // Date and time are joined with one space, so date "X" and time "14:00" give "X 14:00".
        dateTime.setText(match.getDate() + " " + match.getTime());
        venue.setText(match.getVenue());
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return items.get(groupPosition).getMatches().size();
    }

    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    public int getGroupCount() {
        return items.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        FixtureGroup row = items.get(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_schedule_group, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(row.getTitle());

        return convertView;
    }


    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
