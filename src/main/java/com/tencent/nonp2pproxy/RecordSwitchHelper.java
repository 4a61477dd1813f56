/*
 * Collects record switch entries in an IArray so that they can be handed over as one batch. Each
 * add call appends one ITable, and getRecords returns the collected array.
 */
package com.tencent.nonp2pproxy;

import com.tencent.httpproxy.IRecordSwitchHelper;

import pi.IArray;
import pi.ITable;

public class RecordSwitchHelper implements IRecordSwitchHelper {
    
    private static final String STORAGE_ID = "storage_id";
    private static final String RECORD_ID = "record_id";
    private static final String MOVE_DATA = "move_data";

    /**
     * Created when the helper is constructed, so getRecords never returns null, even before any
     * add call.
     */
    private IArray mRecords = IArray.create();
    
    @Override
    public void add(String recordId, String storageId, boolean moveData) {
        // Each entry is a table under three fixed keys. Duplicate record ids are appended again,
        // not merged.
        ITable record = ITable.create();
            
        record.setString(STORAGE_ID, storageId);
        record.setString(RECORD_ID, recordId);
        record.setBoolean(MOVE_DATA, moveData);
            
        mRecords.pushTable(record);
    }
         
    @Override
    public IArray getRecords() {
        // Returns the live array, so later add calls also show up in a previously returned
        // reference.
        return mRecords;
    }
}
