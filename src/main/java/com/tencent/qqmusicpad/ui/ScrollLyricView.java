/*
 * Hosts a LyricViewNew in a ScrollView with no vertical scroll bar and carries out its scroll
 * requests, dropping smooth scrolls while the user drags. A move touch turns autoScrollEnabled
 * off, removes pending scrollHandler messages and schedules a position check after scrollDelay;
 * lifting the finger turns it back on. Only the constructor that takes attributes creates the
 * lyric child and the check runnable.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.tencent.qqmusiccommon.util.MLog;

public class ScrollLyricView extends ScrollView implements LyricViewNew.LyricScrollListener {
    boolean autoScrollEnabled;
    private boolean forceSmooth;
    int lastScrollY;
    LyricViewNew lyricView;
    Handler scrollHandler;
    Runnable scrollRunnable;
    /**
     * Milliseconds before the scheduled check of the scroll position runs.
     */
    long scrollDelay = 100;
    /**
     * While true, smoothScrollToYPosition ignores requests unless forceSmooth is set.
     */
    boolean scrolling = false;

    public ScrollLyricView(Context context) {
        super(context, null);
        this.lyricView = null;
        this.autoScrollEnabled = true;
        this.lastScrollY = 0;
        this.scrollHandler = new LyricScrollHandler(this);
        this.forceSmooth = false;
    }

    public ScrollLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.lyricView = null;
        this.autoScrollEnabled = true;
        this.lastScrollY = 0;
        this.scrollHandler = new LyricScrollHandler(this);
        this.forceSmooth = false;
        setVerticalScrollBarEnabled(false);
        this.lyricView = new LyricViewNew(context, attrs);
        this.lyricView.setScrollListener(this);
        addView(this.lyricView);
        this.scrollRunnable = new LyricScrollCheckRunnable(this);
    }

    // Marks user scrolling and schedules a delayed check of the scroll position
    private void startScrollCheck() {
        this.scrolling = true;
        // The start position is saved for the delayed check.
        this.lastScrollY = getScrollY();
        postDelayed(this.scrollRunnable, this.scrollDelay);
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = false;
        // Action 1 is MotionEvent.ACTION_UP and 2 is ACTION_MOVE; other actions leave
        // autoScrollEnabled as it was.
        switch (ev.getAction()) {
            case 1:
                this.autoScrollEnabled = true;
                break;
            case 2:
                this.autoScrollEnabled = false;
                this.scrollHandler.removeMessages(0);
                startScrollCheck();
                break;
        }
        // These two exception types from the ScrollView's own handling are logged, and the event
        // is then reported as not consumed.
        try {
            ret = super.onTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            MLog.e("ScrollLyricView", e);
        } catch (IllegalArgumentException e2) {
            MLog.e("ScrollLyricView", e2);
        }
        return ret;
    }

    @Override // com.tencent.qqmusicpad.ui.LyricViewNew.LyricScrollListener
    public void smoothScrollToYPosition(int y, boolean cancelable) {
        // The cancelable argument is not used here.
        if (!this.scrolling || this.forceSmooth) {
            smoothScrollTo(0, y);
        }
    }

    @Override // com.tencent.qqmusicpad.ui.LyricViewNew.LyricScrollListener
    public void scrollToPosition(int x, int y) {
        scrollTo(x, y);
    }

    @Override // com.tencent.qqmusicpad.ui.LyricViewNew.LyricScrollListener
    public void scroll(int y) {
        scrollTo(0, y);
    }
}
