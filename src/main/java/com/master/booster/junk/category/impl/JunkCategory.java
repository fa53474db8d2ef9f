package com.master.booster.junk.category.impl;

import com.master.booster.junk.model.JunkItem;
import com.master.booster.junk.model.ScanType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A group of the result list: the found items of its scan types.
 */
public class JunkCategory {
    private final int titleId;
    private final List<ScanType> types;
    private final List<JunkItem> items = new ArrayList<>();
    private long size;

    protected JunkCategory(int titleId, ScanType... types) {
        this.titleId = titleId;
        // A fixed-size view of the given types; with no types given, the category never takes any
        // items.
        this.types = Arrays.asList(types);
    }

    /** Takes the items of this category's types from what a scan found, and their total size. */
    public void setItems(List<JunkItem> found) {
        // Cleared first, so each call replaces the items instead of adding to them; size is the
        // sum of the kept items.
        items.clear();
        size = 0;
        for (JunkItem item : found) {
            if (types.contains(item.getType())) {
                items.add(item);
                size += item.getSize();
            }
        }
    }

    public long getSize() {
        return size;
    }

    public int getTitleId() {
        return titleId;
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    /**
     * Returns the live list, which setItems clears and refills.
     */
    public List<JunkItem> getItems() {
        return items;
    }
}
