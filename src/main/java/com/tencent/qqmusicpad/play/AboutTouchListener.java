package com.tencent.qqmusicpad.play;

import android.view.MotionEvent;
import android.view.View;

/**
 * The about view's touch listener: it takes every touch on the view, so that none reaches the
 * views underneath, as the other setting views over the main screen do.
 */
class AboutTouchListener implements View.OnTouchListener {

    AboutTouchListener(SettingAboutView aboutView) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
