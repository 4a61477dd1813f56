// Stand-in for the Hippy SDK's rapid list view (hippy.contrib.rapidlistview.impl.RapidListView): the RecyclerView its data-bound lists are shown in.
package com.tencent.qqmusic.hippy.contrib.rapidlistview.impl;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class RapidListView extends RecyclerView {
    /** Counts the list data set on the view; a node cloned under an older count is not reused. */
    private int setListDataVersion;

    public RapidListView(Context context) {
        super(context);
    }

    public int getSetListDataVersion() {
        return setListDataVersion;
    }
}
