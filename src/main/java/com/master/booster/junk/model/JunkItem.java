package com.master.booster.junk.model;

import java.io.File;

/**
 * One thing a scan found: a file or folder on the storage, or a running app (APP_MEM, no file).
 * Checked at first, so it is cleaned unless the user unchecks it.
 */
public class JunkItem {
    private final ScanType type;
    private final String name;
    private final File file;
    /**
     * In bytes; 0 for an empty folder.
     */
    private final long size;
    private boolean checked = true;

    public JunkItem(ScanType type, String name, File file, long size) {
        this.type = type;
        this.name = name;
        // file is null only for APP_MEM; when it is null, clean() kills the package named by name.
        this.file = file;
        this.size = size;
    }

    public ScanType getType() {
        return type;
    }

    /** The package name for APP_MEM, else the file's name. */
    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }

    public long getSize() {
        return size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
