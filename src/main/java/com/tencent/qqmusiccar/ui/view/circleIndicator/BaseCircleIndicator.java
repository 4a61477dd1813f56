package com.tencent.qqmusiccar.ui.view.circleIndicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of round dots, one per page, with the dot of the current page drawn full and the others
 * faded. Subclasses bind it to a pager and call {@link #createIndicators(int, int)} and
 * {@link #animatePageSelected(int)}.
 */
public class BaseCircleIndicator extends LinearLayout {

    private static final int DOT_SIZE_DP = 6;
    private static final int DOT_MARGIN_DP = 4;
    private static final float UNSELECTED_ALPHA = 0.4f;
    private static final long ANIMATION_MS = 150;

    /** Page whose dot is shown selected; -1 when none. */
    protected int mLastPosition = -1;

    public BaseCircleIndicator(Context context) {
        super(context);
        init();
    }

    public BaseCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BaseCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Rebuilds the row with count dots, currentPosition selected. */
    public void createIndicators(int count, int currentPosition) {
        removeAllViews();
        if (count <= 0) {
            mLastPosition = -1;
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(DOT_SIZE_DP * density);
        int margin = Math.round(DOT_MARGIN_DP * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            dot.setAlpha(i == currentPosition ? 1f : UNSELECTED_ALPHA);
            addView(dot, params);
        }
        mLastPosition = currentPosition;
    }

    /** Moves the selection to the dot of position (fading the old one out, the new one in). */
    protected void animatePageSelected(int position) {
        if (position == mLastPosition) {
            return;
        }
        View last = mLastPosition >= 0 ? getChildAt(mLastPosition) : null;
        if (last != null) {
            last.animate().alpha(UNSELECTED_ALPHA).setDuration(ANIMATION_MS).start();
        }
        View current = getChildAt(position);
        if (current != null) {
            current.animate().alpha(1f).setDuration(ANIMATION_MS).start();
        }
        mLastPosition = position;
    }
}
