/*
 * A FrameLayout that, once it has non-empty bounds, handles layout requests by itself. It
 * re-measures and re-lays out its children in a posted runnable instead of asking the parent for a
 * new pass, so changes in the children do not resize it. onMeasure stores the last specs and
 * onLayout stores the last bounds, and the posted pass reuses both. Each non-constructor method
 * first tests a bit of SwordSwitches.switches4 and returns early when SwordProxy reports the call
 * as supported.
 */
package com.tencent.qqmusiccar.v2.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 固定大小的FrameLayout，但会测量child。
 */
public class FixedSizeFrameLayout extends FrameLayout {

    /**
     * Last bounds passed to onLayout. It is empty until the first layout, and requestLayout tests
     * that to decide whether to go to the parent.
     */
    private final Rect bounds = new Rect();

    /**
     * Despite the names, these hold the whole specs from the last onMeasure; EXACTLY is used until
     * the first measure.
     */
    private int widthSpecMode = MeasureSpec.EXACTLY;
    private int heightSpecMode = MeasureSpec.EXACTLY;

    /**
     * True while a remeasure runnable is posted, so several requests made before it runs post only
     * one.
     */
    private boolean layoutPending = false;

    public FixedSizeFrameLayout(Context context) {
        super(context);
    }

    public FixedSizeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedSizeFrameLayout(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    void scheduleRelayout() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[394] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 36753).isSupported) return;
        if (!layoutPending) {
            layoutPending = true;
            post(this::remeasureAndLayout);
        }
    }

    private void remeasureAndLayout() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[394] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 36756).isSupported) return;
        // Cleared first so that a layout request made during this pass can post the next one.
        layoutPending = false;
        // The stored values are full specs. makeMeasureSpec keeps the size bits of its first
        // argument and the mode bits of its second, so a stored spec used in both roles is rebuilt
        // unchanged: AT_MOST|200 gives AT_MOST|200 again.
        applyMeasureSpecs(widthSpecMode, heightSpecMode);
        applyLayout(bounds, false);
    }

    /**
     * Once laid out, a layout request only re-measures and re-lays out this view in a posted
     * runnable instead of propagating to the parent.
     */
    @Override
    public final void requestLayout() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[393] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 36751).isSupported) return;
        // bounds can be null if this override runs from the superclass constructor, before this
        // class's field initializers have run. In that case, and before the first layout, the
        // request goes up the tree as usual.
        if (bounds == null || bounds.isEmpty()) {
            super.requestLayout();
        } else {
            scheduleRelayout();
        }
    }

    @Override
    public void invalidate() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[393] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 36750).isSupported) return;
        super.invalidate();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right,
                                  int bottom) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[393] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)}, this, 36749).isSupported) return;
        // Stored so that a later posted pass can lay out in the same rectangle without involving
        // the parent.
        bounds.set(left, top, right, bottom);
        applyLayout(bounds, changed);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[393] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(widthSpec), Integer.valueOf(heightSpec)}, this, 36748).isSupported) return;
        widthSpecMode = widthSpec;
        heightSpecMode = heightSpec;
        applyMeasureSpecs(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpecMode));
    }

    /**
     * Lays out the children within the given bounds and reports the measured size through
     * {@link #onSizeChanged(int, int, int, int)}.
     */
    public void applyLayout(Rect bounds, boolean changed) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[394] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{bounds, Boolean.valueOf(changed)}, this, 36755).isSupported) return;
        // Calls FrameLayout's onLayout directly; calling this class's onLayout would set bounds
        // and come back here.
        super.onLayout(changed, bounds.left, bounds.top, bounds.right, bounds.bottom);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Old and new sizes are passed as equal, so onSizeChanged runs on every pass with the
        // current measured size, including posted passes.
        onSizeChanged(w, h, w, h);
    }

    /**
     * Measures with the given sizes, combined with the modes of the specs last passed to
     * {@link #onMeasure(int, int)}.
     */
    public void applyMeasureSpecs(int widthMeasureSpec, int heightMeasureSpec) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[394] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)}, this, 36754).isSupported) return;
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthMeasureSpec, widthSpecMode),
                MeasureSpec.makeMeasureSpec(heightMeasureSpec, heightSpecMode));
    }
}
