package com.master.booster.bean;

/**
 * A group header while scanning: whether its types are scanned yet, and the size found.
 */
public class JunkGroup {
    /**
     * True once the group's types are scanned; only then does the adapter show the size.
     */
    private boolean selected;
    private long size;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
