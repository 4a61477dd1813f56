package com.tencent.qqmusicpad.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * The discover page's voice search button: a touch let go opens the voice dialog (when it could be
 * made), and its answer is to be reported once.
 */
class DiscoverSearchButtonTouchListener implements View.OnTouchListener {

    private final DiscoverView view;

    DiscoverSearchButtonTouchListener(DiscoverView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && view.audioDialog != null) {
            view.pendingStat = true;
            view.audioDialog.show();
        }
        return false;
    }
}
