/*
 * Pull-to-refresh container: a downward drag is taken from the content child only when that child
 * is at its top and no refresh is running, and both the child and a header placed above it move by
 * half the finger distance, capped at twice the header height. Releasing at or beyond the header
 * height enters REFRESHING, parks both views one header height down and calls the listener; a
 * shorter pull slides them back and returns to RESET. Every state change passes through setState,
 * which gives the header the new and the previous state.
 */
package com.tencent.qqmusiccar.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import android.widget.FrameLayout;

import com.tencent.qqmusiccar.v2.ext.IntExtKt;

/**
 * Pull-down-to-refresh container. The content child is pulled down (at half the finger distance)
 * to reveal a {@link HeadView} above it; releasing beyond the header height starts a refresh and
 * calls the {@link OnRefreshListener}. The header follows the states through
 * {@link CustomSwipeRefreshHeadLayout#onStateChanged}.
 */
public class CustomSwipeRefreshLayout extends FrameLayout {

    /** Refresh states; the code is what the header reads. */
    public enum State {
        RESET(0),
        PULL(1),
        COMPLETE(2),
        REFRESHING(3);

        private final int code;

        State(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** A header view that shows the refresh state. */
    public interface CustomSwipeRefreshHeadLayout {
        void onStateChanged(State state, State pre);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Content moves 0.5 px per finger pixel: a 300 px drag gives an offset of 150.
     */
    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;
    private final int headHeight;
    /**
     * headHeight is 40 dp in pixels; the pull is capped at twice that, so a 120 px header allows
     * at most 240 px of offset.
     */
    private final int maxPullDistance;
    private final HeadView headView;

    private View target;
    private OnRefreshListener listener;
    private State state = State.RESET;
    private float downY;
    private boolean dragging;
    /**
     * Current content offset in pixels, from 0 to maxPullDistance; animateOffsetTo stores its
     * target here at once, before the animation finishes.
     */
    private int offset;

    public CustomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headHeight = IntExtKt.dpToPxInt(40);
        maxPullDistance = headHeight * 2;
        headView = new HeadView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headHeight);
        lp.gravity = Gravity.TOP;
        // Added as the first child and moved up by its own height, so it starts just above the top
        // edge.
        addView(headView, 0, lp);
        headView.setTranslationY(-headHeight);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /**
     * Shows or ends the refreshing state from code; the listener is not called.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (state != State.REFRESHING) {
                setState(State.REFRESHING);
                animateOffsetTo(headHeight);
            }
        } else if (state != State.RESET) {
            if (state == State.REFRESHING) {
                setState(State.COMPLETE);
            }
            animateOffsetTo(0);
            setState(State.RESET);
        }
    }

    private View getTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headView) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    private boolean canChildScrollUp() {
        View child = getTarget();
        return child != null && child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || state == State.REFRESHING || canChildScrollUp()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the touch slop starts a drag; upward moves never do.
                if (event.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child, so later moves arrive in
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || state == State.REFRESHING) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float pulled = (event.getY() - downY) * DRAG_RATE;
                // Clamped to [0, maxPullDistance]: moving above the down point gives 0, and a 600
                // px drag with a 120 px header gives 240.
                int newOffset = (int) Math.max(0f, Math.min(pulled, maxPullDistance));
                if (newOffset > 0 && state == State.RESET) {
                    setState(State.PULL);
                }
                setOffset(newOffset);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The finger must travel twice the header height to start a refresh, e.g. 240 px
                // for a 120 px header.
                if (offset >= headHeight) {
                    // The state is set before the listener runs, so isRefreshing() already returns
                    // true inside onRefresh.
                    setState(State.REFRESHING);
                    animateOffsetTo(headHeight);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    animateOffsetTo(0);
                    setState(State.RESET);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setState(State newState) {
        State pre = state;
        state = newState;
        headView.onStateChanged(newState, pre);
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        View child = getTarget();
        if (child != null) {
            child.setTranslationY(newOffset);
        }
        // The header stays one header height above the content offset, so its bottom edge meets
        // the content's top.
        headView.setTranslationY(newOffset - headHeight);
    }

    private void animateOffsetTo(int to) {
        offset = to;
        View child = getTarget();
        if (child != null) {
            child.animate().translationY(to).setDuration(200).start();
        }
        headView.animate().translationY(to - headHeight).setDuration(200).start();
    }
}
