package com.tencent.qqmusicpad.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler of a ScrollLyricView, for its delayed scroll messages; the view drops
 * the pending ones while the user drags.
 */
class LyricScrollHandler extends Handler {

    LyricScrollHandler(ScrollLyricView view) {
        super(Looper.getMainLooper());
    }
}
