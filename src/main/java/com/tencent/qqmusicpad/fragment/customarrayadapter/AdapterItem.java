package com.tencent.qqmusicpad.fragment.customarrayadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

/**
 * One row of the pad's list pages: it makes its own view, and a tap on it reaches onItemClick
 * only when the row is clickable. itemType tells the kind of row (for example 8 for an album,
 * 102 for an album from a search).
 */
public abstract class AdapterItem {

    protected Context context;
    protected int itemType;

    public AdapterItem(Context context, int itemType) {
        this.context = context;
        this.itemType = itemType;
    }

    public abstract View getView(LayoutInflater inflater, View convertView, int position);

    public abstract boolean isClickable();

    public void onItemClick() {
    }

    public void onItemLongClick() {
    }

    /** A tap on the row. */
    public void onClick() {
        if (isClickable()) {
            onItemClick();
        }
    }

    /** A long press on the row. */
    public void onLongClick() {
        onItemLongClick();
    }

    /** Whether the list draws a divider under the row. */
    public boolean hasDivider() {
        return true;
    }

    /** The song the row shows; null for rows that show no song. */
    public SongInfo getSongInfo() {
        return null;
    }
}
