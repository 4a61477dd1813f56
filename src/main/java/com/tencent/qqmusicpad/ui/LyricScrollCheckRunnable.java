package com.tencent.qqmusicpad.ui;

import java.lang.ref.WeakReference;

/**
 * Watches a ScrollLyricView after the user drags it: while its scroll position still moves
 * between two checks it looks again after the view's scroll delay; once it rests, the view is
 * marked as no longer scrolling, so the lyric's smooth scrolling takes over again.
 */
class LyricScrollCheckRunnable implements Runnable {
    private final WeakReference<ScrollLyricView> viewRef;

    LyricScrollCheckRunnable(ScrollLyricView view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void run() {
        ScrollLyricView view = viewRef.get();
        if (view == null) {
            return;
        }
        int scrollY = view.getScrollY();
        if (scrollY == view.lastScrollY) {
            view.scrolling = false;
        } else {
            view.lastScrollY = scrollY;
            view.postDelayed(this, view.scrollDelay);
        }
    }
}
