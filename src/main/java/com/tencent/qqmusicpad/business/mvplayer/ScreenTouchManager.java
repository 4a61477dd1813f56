/*
 * Turns raw touch events into tap, horizontal-drag and half-screen vertical-drag callbacks.
 * handleTouch feeds each event to a GestureDetector whose listener picks and locks a drag
 * direction on the first scroll. On up or cancel, handleTouch reports a tap or scroll completion
 * and resets the shared flags. Every event of a gesture must pass through handleTouch so that this
 * reset happens before the next gesture.
 */
package com.tencent.qqmusicpad.business.mvplayer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;

public class ScreenTouchManager {
    private GestureDetector gestureDetector;
    private ScreenTouchCallbacks callbacks;
    private int screenHeight;
    private int screenWidth;
    private int touchSlop;

    /**
     * Direction lock for the current gesture. At most one of these two flags is true. onScroll
     * sets them and up or cancel clears them.
     */
    private boolean horizonScrolling = false;
    private boolean verticalScrolling = false;

    /**
     * Stays true until the first scroll of a gesture. On up it decides between the tap callback
     * and the scroll-complete callbacks.
     */
    private boolean singleTap = true;

    public interface ScreenTouchCallbacks {
        public void onRightHalfVerticalScrolling(MotionEvent e1, MotionEvent e2);

        public void onLeftHalfVerticalScrolling(MotionEvent e1, MotionEvent e2);

        public void onHorizonScrolling(MotionEvent e1, MotionEvent e2);

        public void onHorizonScrollComplete();

        public void onVerticalScrollComplete();

        public void onTouchDown(MotionEvent e);

        public void onSingleTapComplete();
    }

    /**
     * Screen width is read only once here, so the left/right split in onScroll keeps this value
     * for the object's life.
     */
    public ScreenTouchManager(Context context, ScreenTouchCallbacks callbacks) {
        this.callbacks = callbacks;
        this.screenHeight = QQMusicUIConfig.getScreenWidth();
        this.screenWidth = QQMusicUIConfig.getScreenWidth();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // The detector's listener is an inner class that reads and writes this object's flags.
        gestureDetector = new GestureDetector(context, new GestureListener());

    }

    /**
     * Always returns true, so the caller sees every event as handled.
     */
    public boolean handleTouch(MotionEvent e) {
        // onDown returns true, so a down event stops here and never reaches the switch. Moves and
        // ups that the detector does not consume go on to it.
        if (gestureDetector != null) {
            if (gestureDetector.onTouchEvent(e)) {// true则表明被消费了
                return true;
            }
        }
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
            // A lift with no scroll counts as a tap; a cancel never does.
            if (singleTap) {
                callbacks.onSingleTapComplete();
            }
            // fall through
        case MotionEvent.ACTION_CANCEL:
            // A scroll under way completes either way.
            if (!singleTap && horizonScrolling) {
                callbacks.onHorizonScrollComplete();
            }

            if (!singleTap && verticalScrolling) {
                callbacks.onVerticalScrollComplete();
            }

            // Clears the tap flag and the direction lock so the next gesture can choose again.
            singleTap = true;
            horizonScrolling = false;
            verticalScrolling = false;

            break;
        }
        return true;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            callbacks.onTouchDown(e);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Either event may be null. In that case no flag changes and false is returned.
            if (null == e1 || null == e2)
                return false;
            // Deltas run from the down point to the current point, so a finger moving right gives
            // a negative deltaX. Only magnitudes are compared.
            final float deltaX = e1.getX() - e2.getX();
            final float deltaY = e1.getY() - e2.getY();
            // Once vertical is locked this branch is never taken again in the gesture, and once
            // horizontal is locked it is always taken.
            if ((Math.abs(deltaX) > Math.abs(deltaY) || horizonScrolling) && !verticalScrolling) {
                // Callbacks wait for 50 pixels of travel, but the lock is set on the first
                // horizontal-dominant scroll, so later scrolls call back even below 50. Example:
                // deltaX -20 then -30 locks on the first scroll and calls back on the second.
                if ((Math.abs(deltaX) > 50 || horizonScrolling) && !verticalScrolling) {
                    callbacks.onHorizonScrolling(e1, e2);
                }
                horizonScrolling = true;
            } else {
                // Same rule as horizontal: vertical is locked on the first vertical-dominant
                // scroll, so callbacks continue after that even when deltaY is 50 or less.
                if (Math.abs(deltaY) > 50 || verticalScrolling) {

                    // The half is chosen by the down point's x against the integer half width. A
                    // down exactly on the midpoint, such as x 960 with width 1920, reaches neither
                    // callback.
                    if (e1.getX() > screenWidth / 2) {
                        callbacks.onRightHalfVerticalScrolling(e1, e2);
                    } else if (e1.getX() < screenWidth / 2) {
                        callbacks.onLeftHalfVerticalScrolling(e1, e2);
                    }

                }
                horizonScrolling = false;
                verticalScrolling = true;
            }
            // Any scroll, even one below the threshold, cancels the tap and sets a lock, so the
            // later up reports scroll completion instead of a tap.
            singleTap = false;
            // The base class returns false, so moves are not reported as consumed and go on to
            // handleTouch's switch.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

}
