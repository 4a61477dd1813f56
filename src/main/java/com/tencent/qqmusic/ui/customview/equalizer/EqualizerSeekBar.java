/*
 * Draws and drives one vertical equalizer slider on a Canvas: a thin track, a wider progress bar
 * from the thumb down to the bottom, a thumb drawable and an optional value indicator.
 * updateLayout turns the bounds and the normal thumb height into a pixel range minY..maxY and a
 * pixels-per-unit scale. getValue, moveToValue, dragTo and animateTo all convert between thumbY
 * and a value through that mapping, so they must agree with it. Every method first tests a bit in
 * SwordSwitches.switches4, and when SwordProxy reports the call as supported it returns early, or
 * returns the proxy result, instead of running its own body.
 */
package com.tencent.qqmusic.ui.customview.equalizer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.R;

public class EqualizerSeekBar {
    
    private final Context context;
    /**
     * Area the slider occupies; the track, progress bar, hit test and thumb range are all computed
     * from it, and the rectangles are rebuilt only when their width setters run.
     */
    protected Rect bounds;
    protected Rect trackRect;
    private int trackWidth;
    protected Rect progressRect;
    private int progressWidth;
    protected int trackColor;
    protected int progressColor;
    private Drawable normalDrawable;
    private int normalThumbResId;
    private Drawable pressedDrawable;
    private int pressedThumbResId;
    protected Paint paint;
    
    /**
     * Thumb centre in pixels; thumbX is the horizontal middle of bounds, and thumbY is kept within
     * minY..maxY by setThumbY.
     */
    protected int thumbX;
    protected int thumbY;
    /**
     * Chooses which thumb drawable is painted and, in draw, whether the indicator is shown.
     */
    private boolean pressed;
    
    /**
     * Pixel limits for thumbY; minY maps to maxValue (top) and maxY to minValue (bottom).
     */
    protected int maxY;
    protected int minY;
    protected int maxValue;
    protected int minValue;
    /**
     * Pixels per value unit, set in updateLayout.
     */
    protected float scale;
    
    /**
     * Kept so that a new animateTo can cancel a run still in progress.
     */
    private ValueAnimator animator;
    
    private ThumbIndicator indicator;
    
    /**
     * The order matters: bounds must be set before the width setters read it, and both drawables
     * and minValue/maxValue must be set before updateLayout reads them, which leaves the thumb at
     * maxY, i.e. minValue.
     */
    public EqualizerSeekBar(Context context, Rect bounds, int minValue, int maxValue) {
        this.trackWidth = 4;
        this.progressWidth = 8;
        this.trackColor = 0x19ffffff;
        this.progressColor = 0xffeebf29;
        this.normalThumbResId = R.drawable.dts_seekbar_thumb_normal;
        this.pressedThumbResId = R.drawable.dts_seekbar_thumb_pressed;
        this.context = context;
        this.bounds = bounds;
        setTrackWidth(trackWidth);
        setProgressWidth(progressWidth);
        normalDrawable = context.getResources().getDrawable(normalThumbResId);
        pressedDrawable = context.getResources().getDrawable(pressedThumbResId);
        paint = new Paint();
        this.minValue = minValue;
        this.maxValue = maxValue;
        updateLayout();
        pressed = false;
        this.animator = null;
    }
    
    public void draw(Canvas canvas) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[112] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(canvas, this, 34504).isSupported) {
            return;
        }
        // Track first, then thumb, so the thumb paints over the progress bar; the indicator goes
        // last so it sits on top of both.
        drawTrack(canvas);
        drawThumb(canvas);
        // isIndicatorVisible returns false on its own path, so without the proxy the indicator
        // appears only while pressed.
        if (this.pressed || this.isIndicatorVisible()) {
            this.drawIndicator(canvas);
        }
    }
    
    public void drawTrack(Canvas canvas) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[114] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(canvas, this, 34516).isSupported) {
            return;
        }
        paint.setColor(trackColor);
        canvas.drawRect(trackRect, paint);
        paint.setColor(progressColor);
        // Moving the top edge to the thumb makes the coloured bar span from the thumb down to
        // bounds.bottom, so a higher thumb shows more progress.
        progressRect.top = thumbY;
        canvas.drawRect(progressRect, paint);
    }
    
    public void drawThumb(Canvas canvas) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[114] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(canvas, this, 34517).isSupported) {
            return;
        }
        Drawable drawable = pressed ? pressedDrawable : normalDrawable;
        int offsetX = drawable.getIntrinsicWidth() / 2;
        int offsetY = drawable.getIntrinsicHeight() / 2;
        // Centres the drawable on (thumbX, thumbY) using half its intrinsic size.
        drawable.setBounds(thumbX - offsetX, thumbY - offsetY, thumbX + offsetX, thumbY + offsetY);
        drawable.draw(canvas);
    }
    
    public void drawIndicator(Canvas canvas) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[114] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(canvas, this, 34518).isSupported) {
            return;
        }
        // The current thumb size is passed so the indicator can place itself relative to the thumb
        // that is actually drawn.
        Drawable drawable = pressed ? pressedDrawable : normalDrawable;
        // With no indicator set, nothing is drawn.
        if (indicator != null) {
            indicator
                    .draw(canvas, getValue(), thumbX, thumbY, minY, maxY, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
        }
    }
    
    public boolean isIndicatorVisible() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[115] & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 34521);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return false;
    }
    
    public boolean isPressed() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[113] >> 4 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 34509);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return pressed;
    }
    
    public int getValue() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[113] >> 7 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 34512);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        // Inverts the thumbY mapping and rounds to the nearest whole value. Example: bounds top 0,
        // bottom 240, thumb height 40, values -10..10 gives minY 20, maxY 220, scale 10; thumbY 90
        // gives 10 - 70/10 = 3, and thumbY 220 gives -10.
        return (int) Math.rint(maxValue - (thumbY - minY) / scale);
    }
    
    public Drawable getNormalDrawable() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[112] >> 5 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 34502);
            if (proxy.isSupported) {
                return (Drawable) proxy.result;
            }
        }
        return normalDrawable;
    }
    
    public Drawable getPressedDrawable() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[112] >> 6 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 34503);
            if (proxy.isSupported) {
                return (Drawable) proxy.result;
            }
        }
        return pressedDrawable;
    }
    
    public ThumbIndicator getIndicator() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[114] >> 7 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 34520);
            if (proxy.isSupported) {
                return (ThumbIndicator) proxy.result;
            }
        }
        return indicator;
    }
    
    public int getThumbX() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[113] & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 34505);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return thumbX;
    }
    
    public int getThumbY() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[113] >> 1 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 34506);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return thumbY;
    }
    
    public boolean hitTest(int x, int y) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[114] >> 1 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[]{x, y}, this, 34514);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Tests the whole bounds rectangle, edges included, not just the thumb drawable.
        return x >= bounds.left && x <= bounds.right && y >= bounds.top && y <= bounds.bottom;
    }
    
    /**
     * Changes only the flag; the new drawable appears on the next draw.
     */
    public void setPressed(boolean pressed) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[113] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(pressed, this, 34508).isSupported) {
            return;
        }
        this.pressed = pressed;
    }
    
    public void moveToValue(float value) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[114] & 1) > 0
                && SwordProxy.proxyOneArg(value, this, 34513).isSupported) {
            return;
        }
        // Maps a value to pixels; the int cast truncates. With the numbers above, value 3 gives 20
        // + 10 * 7 = 90. Fractional values from animateTo give in-between positions.
        setThumbY(0, minY + (int) (scale * (maxValue - value)));
    }
    
    public void setProgressColor(@ColorInt int progressColor) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[112] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(progressColor, this, 34499).isSupported) {
            return;
        }
        this.progressColor = progressColor;
    }
    
    /**
     * Clamps y to the thumb range, then snaps it to a whole-value step so the thumb never rests
     * between values.
     */
    public void dragTo(int x, int y) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[113] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{x, y}, this, 34510).isSupported) {
            return;
        }
        if (y > maxY) {
            y = maxY;
        } else if (y < minY) {
            y = minY;
        }
        
        // Snap to the nearer of the two neighbouring steps
        int step = (int) ((y - minY) / scale);
        // step reaches maxValue - minValue only when y equals maxY; that case goes straight to
        // maxY, because there is no step below it to compare with.
        if (step < maxValue - minValue) {
            int min = minY + (int) (step * scale);
            int max = minY + (int) ((step + 1) * scale);
            // Picks the lower step when y is past the midpoint. Example with minY 20 and scale 10:
            // y 94 gives step 7, min 90, max 100, midpoint 95, so the thumb lands on 90; y 96
            // lands on 100.
            setThumbY(0, y > (max - min) / 2 + min ? max : min);
        } else {
            setThumbY(0, maxY);
        }
    }
    
    public void setProgressWidth(int progressWidth) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[112] & 1) > 0
                && SwordProxy.proxyOneArg(progressWidth, this, 34497).isSupported) {
            return;
        }
        this.progressWidth = progressWidth;
        // Centres a rectangle of progressWidth inside bounds, full height. Example: bounds 40 wide
        // and width 8 gives left = bounds.left + 16 and right = bounds.left + 24.
        this.progressRect = new Rect(bounds.left + (bounds.right - bounds.left - this.progressWidth) / 2,
                bounds.top,
                bounds.left + (bounds.right - bounds.left - this.progressWidth) / 2 + this.progressWidth,
                bounds.bottom);
    }
    
    /**
     * updateLayout recomputes the range from the new thumb height, and it also resets thumbY to
     * maxY, so the current position is lost.
     */
    public void setNormalThumbRes(@DrawableRes int normalThumbResId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[112] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(normalThumbResId, this, 34500).isSupported) {
            return;
        }
        this.normalDrawable = context.getResources().getDrawable(normalThumbResId);
        updateLayout();
    }
    
    public void setPressedThumbRes(@DrawableRes int pressedThumbResId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[112] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(pressedThumbResId, this, 34501).isSupported) {
            return;
        }
        this.pressedDrawable = context.getResources().getDrawable(pressedThumbResId);
        // updateLayout reads only normalDrawable, so this call changes nothing in the range, but
        // it still resets thumbY to maxY.
        updateLayout();
    }
    
    public void setIndicator(ThumbIndicator indicator) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[114] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(indicator, this, 34519).isSupported) {
            return;
        }
        this.indicator = indicator;
    }
    
    /**
     * x is not used; only the clamped y is stored.
     */
    public void setThumbY(int x, int y) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[113] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{x, y}, this, 34507).isSupported) {
            return;
        }
        if (y > maxY) {
            y = maxY;
        } else if (y < minY) {
            y = minY;
        }
        this.thumbY = y;
    }
    
    public void setTrackColor(@ColorInt int trackColor) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[112] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(trackColor, this, 34498).isSupported) {
            return;
        }
        this.trackColor = trackColor;
    }
    
    public void setTrackWidth(int trackWidth) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[111] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(trackWidth, this, 34496).isSupported) {
            return;
        }
        this.trackWidth = trackWidth;
        // Same centring as setProgressWidth, using trackWidth.
        this.trackRect = new Rect(bounds.left + (bounds.right - bounds.left - this.trackWidth) / 2,
                bounds.top,
                bounds.left + (bounds.right - bounds.left - this.trackWidth) / 2 + this.trackWidth,
                bounds.bottom);
    }
    
    /**
     * Animates from the current rounded value to the target by calling moveToValue on each frame.
     */
    public void animateTo(Context context, float value, final AnimationListener listener) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[114] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, value, listener}, this, 34515).isSupported) {
            return;
        }
        float curveValue = getValue();
        // Cancelling first keeps two animators from writing thumbY at once.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(curveValue, value);
        // 200 ms plus 50 ms for each unit beyond the first. Example: 0 to 6 gives 200 + 5 * 50 =
        // 450 ms; a change of 20 gives 1150, which is capped to 1000; a change under 1 gives less
        // than 200.
        long duration = (long) (200 + (Math.abs(value - curveValue) - 1) * 50);
        if (duration > 1000) {
            duration = 1000;
        }
        animator.setDuration(duration);
        animator.setInterpolator(AnimationUtils.loadInterpolator(
                context,
                android.R.interpolator.decelerate_cubic));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && (switches[111] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(animation, this, 34494).isSupported) {
                    return;
                }
                // Only Float values are applied, which matches the ofFloat animator above.
                if (animation.getAnimatedValue() != null && animation.getAnimatedValue() instanceof Float) {
                    moveToValue((Float) animation.getAnimatedValue());
                }
                // Runs on every update frame, not only when the animation finishes.
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }
    
    /**
     * Must run again whenever bounds, the value range or the normal thumb height change, because
     * the thumb range and scale are derived from them.
     */
    public void updateLayout() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[111] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 34495).isSupported) {
            return;
        }
        thumbX = bounds.left + (bounds.right - bounds.left) / 2;
        // Half the thumb height is kept free at each end so the whole thumb stays inside bounds.
        maxY = bounds.bottom - normalDrawable.getIntrinsicHeight() / 2;
        minY = bounds.top + normalDrawable.getIntrinsicHeight() / 2;
        // Puts the thumb at the bottom, which getValue reads as minValue.
        thumbY = maxY;
        // maxValue equal to minValue divides by zero here, so the value range must not be empty.
        scale = (float) (maxY - minY) / (maxValue - minValue);
    }
    
    /**
     * Callback for animateTo; the update listener calls onAnimationEnd on every animation frame.
     */
    public interface AnimationListener {
        void onAnimationEnd();
    }
}
