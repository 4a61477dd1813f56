/*
 * Integer constants for the four folder sync states, from none to error.
 */
package com.tencent.qqmusicpad.business.userdata.sync;

public interface UserDataSyncState {
    int SYNC_FOLDER_NULL = 0;
    int SYNC_FOLDER_SYNCING = 1;
    int SYNC_FOLDER_SYNC_FINISHED = 2;
    int SYNC_FOLDER_SYNC_ERR = 3;
}
