package com.tencent.qqmusicpad.ui;

import android.widget.AbsListView;

/** The search results opened from the discover page: scrolling them hides the soft keyboard. */
class DiscoverScrollListener implements AbsListView.OnScrollListener {

    private final DiscoverView view;

    DiscoverScrollListener(DiscoverView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            view.hideKeyboard();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
