package com.tencent.qqmusicpad.ui;

import android.view.MotionEvent;
import android.view.View;

/** The discover page's search box: a touch let go opens the search screen. */
class DiscoverSearchTouchListener implements View.OnTouchListener {

    private final DiscoverView view;

    DiscoverSearchTouchListener(DiscoverView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.openSearch();
        }
        return true;
    }
}
