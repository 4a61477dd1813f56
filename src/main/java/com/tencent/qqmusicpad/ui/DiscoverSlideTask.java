package com.tencent.qqmusicpad.ui;

import java.util.TimerTask;

/**
 * One step of the banner's rotation (on the timer's thread): asks the main thread to show the
 * current slide, then moves the index on, back to 0 after the last slide.
 */
class DiscoverSlideTask extends TimerTask {

    private final DiscoverView view;

    DiscoverSlideTask(DiscoverView view) {
        this.view = view;
    }

    @Override
    public void run() {
        synchronized (view.slideLock) {
            view.slideHandler.obtainMessage(0, view.slideIndex, 0).sendToTarget();
            int count = view.slides == null ? 0 : view.slides.length;
            view.slideIndex = count > 0 ? (view.slideIndex + 1) % count : 0;
        }
    }
}
