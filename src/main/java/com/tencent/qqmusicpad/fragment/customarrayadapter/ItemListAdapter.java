package com.tencent.qqmusicpad.fragment.customarrayadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pad list pages' adapter: each row is an AdapterItem that makes its own view. A recycled
 * view goes back only to a row of the same class and type, which knows how to reuse it.
 */
public class ItemListAdapter extends ArrayAdapter<AdapterItem> {

    /** More kinds of row than this in one list are not recycled. */
    private static final int MAX_VIEW_TYPES = 32;

    private final LayoutInflater inflater;
    private final List<String> viewTypes = new ArrayList<>();

    public ItemListAdapter(Context context) {
        super(context, 0);
        inflater = LayoutInflater.from(context);
    }

    /** The row at position, or null past the ends. */
    public AdapterItem getAdapterItem(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return getItem(position);
    }

    @Override
    public int getViewTypeCount() {
        return MAX_VIEW_TYPES;
    }

    @Override
    public int getItemViewType(int position) {
        AdapterItem item = getItem(position);
        String key = item.getClass().getName() + "#" + item.itemType;
        int index = viewTypes.indexOf(key);
        if (index < 0) {
            if (viewTypes.size() >= MAX_VIEW_TYPES) {
                return IGNORE_ITEM_VIEW_TYPE;
            }
            viewTypes.add(key);
            index = viewTypes.size() - 1;
        }
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(inflater, convertView, position);
    }
}
