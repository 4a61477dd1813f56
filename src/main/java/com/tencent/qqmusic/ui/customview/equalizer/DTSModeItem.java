/*
 * Holds one equalizer mode's label and its rectangle on a scrolling picker, and draws the label
 * centred in that rectangle in a selected or normal style. The owner places it with setBounds,
 * nudges it with shiftBounds during a drag, and glides it with animateTo. animateTo records the
 * current edges, then a ValueAnimator rewrites the bounds on each frame through applyOffset. Each
 * frame also calls the UpdateListener so the owner can redraw. Shifting and animating move only
 * one axis, chosen by the horizontal flag given at construction.
 */
package com.tencent.qqmusic.ui.customview.equalizer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.animation.AnimationUtils;

import com.tencent.qqmusic.openapisdk.model.EqualizerItem;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.v2.utils.DensityUtils;
import com.lordaren.qqmusiccar.base.res.SkinCompatResources;

public class DTSModeItem {

    /**
     * When true, applyOffset, shiftBounds and animateTo move left and right; when false, they move
     * top and bottom. drawLabel ignores it.
     */
    private final boolean horizontal;
    private final Rect bounds;
    private final EqualizerItem item;
    private final Paint paint;

    private final int normalTextSize;
    private final int selectedTextSize;
    /**
     * ARGB colour of the selected label; the unselected colour is looked up from skin resources on
     * every draw.
     */
    private int selectedColor = 0xFF20A558;

    /**
     * Edges along the moving axis, captured when an animation starts; applyOffset adds the offset
     * to these rather than to the live bounds, so frames do not accumulate.
     */
    private int startEdge;
    private int endEdge;

    private boolean selected;

    /**
     * The running animation, kept so the next animateTo can cancel it.
     */
    private ValueAnimator animator;

    private UpdateListener updateListener;


    public DTSModeItem(EqualizerItem item, boolean horizontal) {
        // Text sizes are resolved to pixels once here and reused by every draw.
        normalTextSize = DensityUtils.instance.getDimenPixelSize(R.dimen.dp_10);
        selectedTextSize = DensityUtils.instance.getDimenPixelSize(R.dimen.dp_12_5);
        this.horizontal = horizontal;
        this.item = item;
        selected = false;
        this.bounds = new Rect();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }


    /**
     * Sets the moving edges to their captured start plus offset, truncated to int; startEdge 300,
     * endEdge 360 and offset -120.5 give 179 and 239.
     */
    private void applyOffset(float offset) {
        byte[] switches4 = SwordSwitches.switches4;
        // As in each method below, a set switch bit with a supporting proxy result hands the call
        // to SwordProxy and skips the body.
        if (switches4 != null && (switches4[111] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(offset, this, 34493);
            if (result.isSupported) {
                return;
            }
        }
        if (horizontal) {
            bounds.left = (int) (startEdge + offset);
            bounds.right = (int) (endEdge + offset);
        } else {
            bounds.top = (int) (startEdge + offset);
            bounds.bottom = (int) (endEdge + offset);
        }
    }

    public void drawLabel(Canvas canvas, Context context) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[111] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{canvas, context},
                    this, 34491);
            if (result.isSupported) {
                return;
            }
        }
        // Size, typeface and colour are set on every draw because the one Paint keeps whatever the
        // previous call left.
        if (selected) {
            paint.setTextSize(selectedTextSize);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setColor(selectedColor);
        } else {
            paint.setTextSize(normalTextSize);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setColor(SkinCompatResources.getColor(context, R.color.white_60));
        }
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        final int posX = bounds.centerX();
        // Baseline that centres the text vertically in the bounds
        final int posY =
            bounds.top + ((bounds.bottom - bounds.top - fm.bottom) + fm.top) / 2 - fm.top;
        // X is the rectangle's centre because the Paint aligns text to CENTER.
        canvas.drawText(item.getName(), posX, posY, paint);
    }

    public EqualizerItem getItem() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[110] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34487);
            if (result.isSupported) {
                return (EqualizerItem) result.result;
            }
        }
        return item;
    }

    /**
     * Moves both edges by step along the moving axis and leaves the captured edges alone; the next
     * animateTo captures fresh ones.
     */
    public void shiftBounds(int step) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[111] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(step, this, 34489);
            if (result.isSupported) {
                return;
            }
        }
        if (horizontal) {
            bounds.left += step;
            bounds.right += step;
        } else {
            bounds.top += step;
            bounds.bottom += step;
        }
    }

    public void animateTo(float destPos) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[111] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(destPos, this, 34490);
            if (result.isSupported) {
                return;
            }
        }
        // Captures where the label is now, which may be partway through a previous animation, as
        // the start point.
        if (horizontal) {
            startEdge = bounds.left;
            endEdge = bounds.right;
        } else {
            startEdge = bounds.top;
            endEdge = bounds.bottom;
        }
        // destPos is the target for the leading edge, and the trailing edge moves by the same
        // offset, so the size is kept; startEdge 300 and destPos 100 give -200.
        float destOffset = destPos - startEdge;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, destOffset);
        // Duration grows with distance: a 200px move takes 100 + 200 × 0.6 = 220 ms, and a zero
        // move still takes 100 ms.
        animator.setDuration((int) (100 + Math.abs(destOffset) * 0.6));
        animator.setInterpolator(
            AnimationUtils.loadInterpolator(
                MusicApplication.getContext(),
                android.R.interpolator.decelerate_cubic));
        animator.addUpdateListener(
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[104] >> 2 & 1) > 0) {
                        SwordProxyResult result = SwordProxy.proxyOneArg(animation, this, 34435);
                        if (result.isSupported) {
                            return;
                        }
                    }
                    Float animatedValue = (Float) animation.getAnimatedValue();
                    if (animatedValue != null) {
                        // Bounds are updated before the listener runs, so the owner's redraw sees
                        // the new position.
                        applyOffset(animatedValue);
                        if (updateListener != null) {
                            updateListener.onUpdate();
                        }
                    }
                }
            });
        animator.start();
    }

    public void setUpdateListener(UpdateListener updateListener) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[110] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(updateListener, this, 34486);
            if (result.isSupported) {
                return;
            }
        }
        this.updateListener = updateListener;
    }

    /**
     * Sets the whole rectangle without touching the captured edges or a running animation, whose
     * next frame would overwrite the moving axis.
     */
    public void setBounds(int left, int top, int right, int bottom) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[110] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(
                    new Object[]{Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right),
                            Integer.valueOf(bottom)}, this, 34488);
            if (result.isSupported) {
                return;
            }
        }
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
    }

    /**
     * Only changes the style flag; nothing is redrawn until the owner draws again.
     */
    public void setSelected(boolean selected) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[111] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(selected, this, 34492);
            if (result.isSupported) {
                return;
            }
        }
        this.selected = selected;
    }

    public interface UpdateListener {

        void onUpdate();
    }
}
