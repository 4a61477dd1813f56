/*
 * Scrolls single-line text sideways like a marquee, using a Scroller with a linear interpolator.
 * startScrolling runs one pass from startX until the text has left the view. computeScroll, called
 * while drawing, ends a finished pass through scrollToStart, which clears scrolling; on the next
 * call resetScroll starts a new pass from one width to the right, so the text enters from the
 * right edge. marqueeRepeatLeft limits the number of passes, and resetNeeded keeps a new pass from
 * starting while one is running.
 */
package com.tencent.qqmusicpad.activity.newplayeractivity.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

public class ScrollTextView extends TextView {

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Single line with no ellipsis, so the whole text is drawn past the view's edge.
        setSingleLine();
        setEllipsize(null);
    }

    boolean scrolling = false;
    /**
     * Milliseconds for the full travel; shorter passes get a proportional share of it.
     */
    private int rndDuration = 20000;
    private int startX = 0;
    private boolean resetNeeded = true;
    private Scroller scroller;
    private boolean ready = true;
    private int marqueeRepeatLeft = -1;

    /**
     * View width plus text width, e.g. 320 + 480 = 800 px: the travel needed for text that enters
     * at the right edge to leave at the left.
     */
    private int measureScrollDistance() {
        TextPaint temp = getPaint();
        Rect bounds = new Rect();
        String str = getText().toString();
        temp.getTextBounds(str, 0, str.length(), bounds);
        return getWidth() + bounds.width();
    }

    private void resetScroll() {
        // A positive count drops by one per finished pass and, on reaching zero, puts the text
        // back at rest with no new pass. A count of zero or less never passes this check, so
        // scrolling goes on.
        if (marqueeRepeatLeft > 0 && --marqueeRepeatLeft == 0) {
            resetNeeded = true;
            scrollTo(0, 0);
            return;
        }
        startX = -getWidth();
        resetNeeded = true;
        startScrolling();
    }

    public void scrollToStart() {

        int distance = measureScrollDistance();
        scroller.startScroll(distance, 0, -getWidth(), 0, 0);
        scrolling = false;
    }

    public void startScrolling() {
        if (!resetNeeded) {
            return;
        }
        setHorizontallyScrolling(true);

        scroller = new Scroller(getContext(), new LinearInterpolator());
        setScroller(scroller);

        // From startX 0 the distance is the text width; from -width it is width plus text width.
        // Duration is rndDuration scaled by distance over the full travel, e.g. 480/800 of 20000
        // gives 12000 ms.
        int distance = measureScrollDistance() - (getWidth() + startX);

        Log.v("test", "distance=" + distance);
        Log.v("test", "distance - getWidth()=" + (distance - 320));

        int duration = new Double(rndDuration * distance * 1.0
                / (measureScrollDistance())).intValue();
        scroller.startScroll(startX, 0, distance, 0, duration);
        resetNeeded = false;
        scrolling = true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller == null) {
            return;
        }
        // When a pass finishes with scrolling set, it ends through scrollToStart; once the
        // scroller finishes with scrolling cleared, the next pass begins.
        if (scroller.isFinished() && !resetNeeded && scrolling) {
            ScrollTextView.this.scrollToStart();
        } else if (scroller.isFinished() && !resetNeeded && !scrolling) {
            ScrollTextView.this.resetScroll();
        }
    }

    /**
     * Scrolls the text from its resting place for the given number of passes, then leaves it at
     * rest; a count below one scrolls on without end.
     */
    public void startMarquee(int repeatCount) {
        marqueeRepeatLeft = repeatCount;
        // startX 0 starts from the resting place, and setting resetNeeded lets startScrolling
        // begin even if a pass is running.
        startX = 0;
        resetNeeded = true;
        startScrolling();
    }

    public int getRndDuration() {
        return rndDuration;
    }

    public void setRndDuration(int duration) {
        this.rndDuration = duration;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

}
