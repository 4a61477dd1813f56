package com.tencent.qqmusiccommon.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Gives memory back when the system runs low: the SQLite caches of the process, then a garbage
 * collection.
 */
public class MemoryHelper {
    private static final MemoryHelper instance = new MemoryHelper();

    public static MemoryHelper getInstance() {
        return instance;
    }

    public void release(Context context) {
        SQLiteDatabase.releaseMemory();
        System.gc();
    }
}
