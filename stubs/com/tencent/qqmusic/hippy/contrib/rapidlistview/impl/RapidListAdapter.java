// Stand-in for the Hippy SDK's rapid list adapter (hippy.contrib.rapidlistview.impl.RapidListAdapter): it knows the list view it fills.
package com.tencent.qqmusic.hippy.contrib.rapidlistview.impl;

import androidx.recyclerview.widget.RecyclerView;

public class RapidListAdapter {
    public RecyclerView mParentRecyclerView;

    public RapidListAdapter(RecyclerView parentRecyclerView) {
        mParentRecyclerView = parentRecyclerView;
    }
}
