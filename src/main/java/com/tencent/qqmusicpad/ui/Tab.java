package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A row of tabs whose look the subclass gives: createTabView makes the view of the item at a
 * position and updateTabView restyles it when it is selected or unselected. Items are added with
 * addTab and laid out, each taking an equal share of the row, by initTabs; a tap on another tab
 * selects it and tells the listener its index (like CommonTab, whose tabs have a fixed look).
 */
public abstract class Tab extends LinearLayout {

    private final ArrayList<Object> items = new ArrayList<Object>();
    private final ArrayList<View> tabViews = new ArrayList<View>();
    private ITabChangedListener tabChangedListener;
    private int curIndex = 0;

    public Tab(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public Tab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** The view of the item at position, selected or not. */
    public abstract View createTabView(int position, boolean selected, Object object);

    /** Restyles the item's view when it becomes selected or unselected. */
    public abstract void updateTabView(View view, int position, boolean selected, Object object);

    public void setTabChangedListener(ITabChangedListener listener) {
        tabChangedListener = listener;
    }

    public void addTab(Object item) {
        items.add(item);
    }

    /** The tab selected when the tabs are laid out. */
    public void setDefaultIndex(int index) {
        curIndex = index;
    }

    public int getCurIndex() {
        return curIndex;
    }

    /** Makes a view for every item added, the one at the selected index selected. */
    public void initTabs() {
        removeAllViews();
        tabViews.clear();
        for (int i = 0; i < items.size(); i++) {
            View tabView = createTabView(i, i == curIndex, items.get(i));
            tabView.setTag(i);
            tabView.setOnClickListener(tabClickListener);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            addView(tabView, lp);
            tabViews.add(tabView);
        }
    }

    /** Selects the tab at index and tells the listener, unless it is selected already. */
    public void setSelectedTab(int index) {
        if (index < 0 || index >= tabViews.size() || index == curIndex) {
            return;
        }
        int previous = curIndex;
        curIndex = index;
        if (previous >= 0 && previous < tabViews.size()) {
            updateTabView(tabViews.get(previous), previous, false, items.get(previous));
        }
        updateTabView(tabViews.get(index), index, true, items.get(index));
        if (tabChangedListener != null) {
            tabChangedListener.onTabChange(index);
        }
    }

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setSelectedTab((Integer) v.getTag());
        }
    };
}
