/*
 * Feeds an expandable list from the categories. A group row shows a category title and a size, and
 * a child row shows a checkable item with its size. While scanned is false, groups have no
 * children, and the size comes from the JunkGroup at the same index. That size is shown only once
 * the group is marked selected. Once scanned, the size is the category's own. Checking a row
 * writes the item's flag and checkedStates, then asks the listener to refresh the clean button.
 * getSelectedItems and getTotalSize read the items' flags back.
 */
package com.master.booster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.apps.all.cleaner.master.R;
import com.master.booster.bean.JunkGroup;
import com.master.booster.junk.category.impl.JunkCategory;
import com.master.booster.junk.model.JunkItem;
import com.master.booster.util.SizeFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The junk list of the clean screen. While scanning it shows the groups with the sizes found so
 * far; once scanned, each category with its items as checkable rows.
 */
public class JunkListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<JunkCategory> categories;
    /**
     * Matched to categories by index and read only while not scanned, so it needs at least as many
     * entries as there are categories.
     */
    private final ArrayList<JunkGroup> groups;
    /**
     * Fixed at construction, so switching from the scanning view to the result view needs a new
     * adapter.
     */
    private final boolean scanned;
    /**
     * Indexed [group][child] and written on every check change, so it must be sized for every
     * child shown, or the write throws.
     */
    private final boolean[][] checkedStates;
    private JunkAdapterListener listener;

    public interface JunkAdapterListener {
        void updateCleanButton();
    }

    /** expandedStates, childSizes and cleanButton belong to the screen, which keeps them itself. */
    public JunkListAdapter(Context context, List<JunkCategory> categories, ArrayList<JunkGroup> groups,
                           HashMap<Integer, Boolean> expandedStates, boolean scanned, ArrayList<Long> childSizes,
                           boolean[][] checkedStates, Button cleanButton) {
        this.context = context;
        this.categories = categories;
        this.groups = groups;
        this.scanned = scanned;
        this.checkedStates = checkedStates;
    }

    public void setListener(JunkAdapterListener listener) {
        this.listener = listener;
    }

    /** Size of the checked items. */
    public long getTotalSize() {
        // Sums over getSelectedItems, taking each category's lock in turn. With nothing checked it
        // is 0.
        long total = 0;
        for (JunkItem item : getSelectedItems()) {
            total += item.getSize();
        }
        return total;
    }

    public List<JunkItem> getSelectedItems() {
        // Keeps category order and item order. Items start checked, so before any uncheck this
        // holds every item.
        List<JunkItem> selected = new ArrayList<>();
        for (JunkCategory category : categories) {
            // the scan's thread fills the categories under their lock
            synchronized (category) {
                for (JunkItem item : category.getItems()) {
                    if (item.isChecked()) {
                        selected.add(item);
                    }
                }
            }
        }
        return selected;
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups show no children while scanning, even if their categories already hold items.
        return scanned ? categories.get(groupPosition).getItems().size() : 0;
    }

    @Override
    public JunkCategory getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public JunkItem getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds is false, so ids mean nothing across data
        // changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Rows are recycled, so each field below must be set on every call, not only when the row
        // is inflated.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.junk_group_item, parent, false);
        JunkCategory category = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.junk_group_title)).setText(category.getTitleId());
        // While scanning, a group not yet marked selected shows a blank size instead of 0B.
        String size = "";
        if (scanned) {
            size = SizeFormatter.format(category.getSize());
        } else if (groups.get(groupPosition).isSelected()) {
            size = SizeFormatter.format(groups.get(groupPosition).getSize());
        }
        ((TextView) view.findViewById(R.id.junk_group_size)).setText(size);
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.junk_child_item, parent, false);
        final JunkItem item = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.junk_child_size)).setText(SizeFormatter.format(item.getSize()));
        CheckBox check = view.findViewById(R.id.junk_child_check);
        // Cleared before setChecked, otherwise a recycled row's old listener would fire and write
        // this state into the item and position it was bound to before.
        check.setOnCheckedChangeListener(null);
        check.setText(item.getName());
        check.setChecked(item.isChecked());
        // The listener captures this row's item and positions, and keeps the item's flag and
        // checkedStates in step.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                item.setChecked(isChecked);
                checkedStates[groupPosition][childPosition] = isChecked;
                if (listener != null) {
                    listener.updateCleanButton();
                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
