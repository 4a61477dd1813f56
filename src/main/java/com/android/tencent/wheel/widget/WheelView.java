package com.android.tencent.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.android.tencent.wheel.widget.adapters.WheelViewAdapter;

/**
 * Vertical wheel of items from a {@link WheelViewAdapter}: it shows a window of
 * {@link #VISIBLE_ITEMS} rows centred on the current item, padding the ends with the adapter's
 * empty item, and lays the rows out again whenever the adapter's data set changes.
 */
public class WheelView extends LinearLayout {
    /** Rows shown at once; the current item sits in the middle one. */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The current item is kept while it is still in range after the change.
            setCurrentItemInternal(currentItem);
        }

        @Override
        public void onInvalidated() {
            setCurrentItemInternal(currentItem);
        }
    };

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Replaces the adapter (null clears the wheel) and starts at its first item.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        setCurrentItemInternal(0);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves the wheel to the item at index, clamped to the adapter's range. The rows are laid out
     * at once, so animated only says the move came from the user and changes nothing here.
     */
    public void setCurrentItem(int index, boolean animated) {
        setCurrentItemInternal(index);
    }

    private void setCurrentItemInternal(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        removeAllViews();
        if (count == 0) {
            return;
        }
        int first = currentItem - VISIBLE_ITEMS / 2;
        for (int i = first; i < first + VISIBLE_ITEMS; i++) {
            View row = (i >= 0 && i < count)
                    ? viewAdapter.getItem(i, null, this)
                    : viewAdapter.getEmptyItem(null, this);
            if (row != null) {
                addView(row);
            }
        }
    }
}
