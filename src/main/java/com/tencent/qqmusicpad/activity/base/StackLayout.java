package com.tencent.qqmusicpad.activity.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Holds the pad's stacked detail pages, one child a page: a page added over another slides in
 * from the right (push), a page removed slides out to the right (pop), and the listener hears
 * when each slide starts and ends. The first page and removeAllViews do not slide.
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
        }
    }

    @Override
    public void removeView(View child) {
        if (child != null && child.getParent() == this && getChildCount() > 1) {
            // the page stays drawn while it slides out, then goes at endViewTransition
            startViewTransition(child);
            super.removeView(child);
            slide(child, false);
        } else {
            super.removeView(child);
        }
    }

    private void slide(final View child, final boolean push) {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        TranslateAnimation animation = push
                ? new TranslateAnimation(width, 0, 0, 0)
                : new TranslateAnimation(0, width, 0, 0);
        animation.setDuration(ANIMATION_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                if (mListener != null) {
                    if (push) {
                        mListener.onStackPushAnimationStart();
                    } else {
                        mListener.onStackPopAnimationStart();
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animation a) {
                mAnimatingCount--;
                if (!push) {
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

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        mAnimatingCount++;
        child.startAnimation(animation);
    }
}
