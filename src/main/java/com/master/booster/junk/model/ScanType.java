package com.master.booster.junk.model;

/**
 * The kinds of junk a scan looks for.
 */
public enum ScanType {
    /**
     * Declared in the order CleanManager reports each type as scanned.
     */
    APP_MEM, APP_TRASH_FILE, THUMBNAIL, TEMP_FILE, LOG_FILE, EMPTY_FOLDER, APK_FILE
}
