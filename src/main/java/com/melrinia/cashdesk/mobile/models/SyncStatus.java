/*
 * Maps a numeric sync-state code (0, 1 or 2) to a constant and to an Android string resource id
 * for its display name.
 */
package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.mobile.R;

public enum  SyncStatus {
    SYNCHRONIZED(0, R.string.sync_status_synchronized),

    NOT_READY(1, R.string.sync_status_not_ready),

    READY(2, R.string.sync_status_ready);

    public int code;

    public int nameResId;

    SyncStatus (int code, int nameResId) {
        this.code = code;
        this.nameResId = nameResId;
    }

    /**
     * Returns null for a code outside 0 to 2, so callers must check the result before using it.
     */
    public static SyncStatus fromCode (int code) {
        for (SyncStatus syncStatus : values()) {
            if (syncStatus.code == code) {
                return syncStatus;
            }
        }
        return null;
    }
}
