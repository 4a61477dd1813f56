package com.tencent.qqmusicpad.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The pad's list adapter over an array list of items (download tasks, folders, setting rows):
 * the subclasses build each row in getView; adding, clearing and reading items are the array
 * adapter's.
 */
public class ArrayListAdapter<T> extends ArrayAdapter<T> {

    public ArrayListAdapter(Context context, int resource) {
        super(context, resource);
    }
}
