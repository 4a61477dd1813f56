/*
 * Holds int-keyed string values in a SparseArray presized for eleven entries.
 */
package com.tencent.qqmusic.qzdownloader.module.report;

import android.util.SparseArray;

public class ExtendData
{
    private SparseArray<String> values;
    
    public ExtendData() {
        this.values = new SparseArray<String>(11);
    }
}
