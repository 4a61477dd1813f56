package com.tencent.httpproxy;

import pi.IArray;

/**
 * Collects the download records to move to another storage, for switchRecordStorage.
 */
public interface IRecordSwitchHelper {
    void add(String recordId, String storageId, boolean moveData);

    IArray getRecords();
}
