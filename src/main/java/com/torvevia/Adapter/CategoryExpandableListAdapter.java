/*
 * Feeds an ExpandableListView from a list of group names and a map from each name to its child
 * names, shown as plain text in the platform's built-in row layouts. Children are found by the
 * group's name rather than its position, so two groups with the same name share one child list.
 * Ids are plain positions, and hasStableIds reports that they are not stable.
 */
package com.torvevia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Sub-categories of one main category as groups, each with its own sub-categories as children.
 * A group's children are the list the map holds under the group's name, in that list's order.
 */
public class CategoryExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> groups;
    private HashMap<String, List<String>> children;

    public CategoryExpandableListAdapter(Context context, List<String> groups,
                                         HashMap<String, List<String>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    /**
     * A group missing from the map, or mapped to null, has no children.
     */
    private List<String> childrenOf(int groupPosition) {
        // Example: groups ["Shirts", "Shoes"] with the map holding only "Shirts" → ["Formal",
        // "Casual"]. Position 0 gives two children; position 1 gives null, which getChildrenCount
        // turns into 0.
        return children == null ? null : children.get(groups.get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<String> list = childrenOf(groupPosition);
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // No null check here, unlike getGroupCount. It relies on the list asking only for
        // positions below the count it reported.
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No null check. It relies on getChildrenCount having reported children for this group.
        return childrenOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids. Because hasStableIds returns false, the list does not expect an
        // id to follow its item after the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and only a new row is inflated. The text is then always reset,
        // so no stale label remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        TextView textGroup = convertView.findViewById(android.R.id.text1);
        textGroup.setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Children use a different built-in layout from groups, but both layouts carry the
            // text1 view.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView textChild = convertView.findViewById(android.R.id.text1);
        textChild.setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    /**
     * Children must be selectable, or the list never reports child clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
