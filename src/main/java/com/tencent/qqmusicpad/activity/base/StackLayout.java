package com.tencent.qqmusicpad.activity.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the pad's stacked detail pages, one child a page: a page added over another slides in
 * from the right (push), a page removed slides out to the right (pop), and the listener hears
 * when each slide starts and ends. The first page and the last do not slide (the listener hears
 * their push or pop right after), nor do the pages that removeAllViews takes.
 */
public class StackLayout extends FrameLayout {

    private static final long ANIMATION_DURATION = 300;

    public interface OnStackAnimationListener {
        void onStackPushAnimationStart();

        void onStackPushAnimationEnd();

        void onStackPopAnimationStart();

        void onStackPopAnimationEnd();
    }

    private OnStackAnimationListener mListener;
    private int mAnimatingCount = 0;

    public StackLayout(Context context) {
        super(context);
    }

    public StackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnStackAnimationListener(OnStackAnimationListener listener) {
        mListener = listener;
    }

    /** True while a page is sliding in or out. */
    public boolean isAnimating() {
        return mAnimatingCount > 0;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (getChildCount() > 1) {
            slide(child, true);
        } else {
            // the first page does not slide, but its listener still hears that the push is done
            mAnimatingCount++;
            post(new Runnable() {
                @Override
                public void run() {
                    mAnimatingCount--;
                    if (mListener != null) {
                        mListener.onStackPushAnimationStart();
                        mListener.onStackPushAnimationEnd();
                    }
                }
            });
        }
    }

    @Override
    public void removeView(View child) {
        if (child != null && child.getParent() == this && getChildCount() > 1) {
            // the page stays drawn while it slides out, then goes at endViewTransition
            startViewTransition(child);
            super.removeView(child);
            slide(child, false);
        } else if (child != null && child.getParent() == this) {
            // the last page does not slide, but its listener still hears that the pop is done
            super.removeView(child);
            mAnimatingCount++;
            post(new Runnable() {
                @Override
                public void run() {
                    mAnimatingCount--;
                    if (mListener != null) {
                        mListener.onStackPopAnimationStart();
                        mListener.onStackPopAnimationEnd();
                    }
                }
            });
        } else {
            super.removeView(child);
        }
    }

    private void slide(final View child, final boolean push) {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        mAnimatingCount++;
        if (mListener != null) {
            if (push) {
                mListener.onStackPushAnimationStart();
            } else {
                mListener.onStackPopAnimationStart();
            }
        }
        if (push) {
            child.setTranslationX(width);
        }
        child.animate().translationX(push ? 0 : width).setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                mAnimatingCount--;
                if (!push) {
                    child.setTranslationX(0);
                    endViewTransition(child);
                }
                if (mListener != null) {
                    if (push) {
                        mListener.onStackPushAnimationEnd();
                    } else {
                        mListener.onStackPopAnimationEnd();
                    }
                }
            }
        });
    }
}
