package com.tencent.httpproxy;

/**
 * Told when the offline download records have been loaded.
 */
public interface ILoadRecordsListener {
    void onRecordsLoaded();
}
