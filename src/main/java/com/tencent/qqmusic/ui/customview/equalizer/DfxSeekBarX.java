/*
 * Lays out one equalizer band horizontally as rounded segments between minPosition and
 * maxPosition, with no thumb drawn. updateLayout must run before drawing or dragging, since it
 * sets both limits, scale, thumbY and the starting thumbX. dragTo clamps a drag and snaps it to
 * the nearest value step, then setThumbY stores it in thumbX. getValue turns thumbX back into a
 * rounded value, which also decides how many segments take progressColor. Every method except the
 * constructor can be replaced by a SwordProxy result when its switch bit is set.
 */
package com.tencent.qqmusic.ui.customview.equalizer;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.DpPxUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.v2.utils.DensityUtils;

public class DfxSeekBarX extends EqualizerSeekBar {

    /**
     * Width in pixels of each segment, shared by all instances because it is static.
     */
    public static int segmentWidth = DpPxUtil.segmentThickness;
    // 段数
    private int segmentCount = 10;
    // 单段圆角
    private int cornerRadius = DpPxUtil.cornerRadius;
    /**
     * Right and left pixel limits of travel, set from the trimmed bounds in updateLayout; until
     * then both are 0, so getUnitLength returns 0.
     */
    protected int maxPosition;
    protected int minPosition;

    private void drawFilledSegments(Canvas canvas) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[116] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 34530).isSupported) {
            return;
        }
        // The unit is positive here, so segment i ends unit*i pixels left of maxPosition.
        final float unit = getUnitLength();
        paint.setColor(trackColor);

        // 浅色段的段数
        final int number = segmentCount - getValue() / 10 + 1;
        // Value 30 gives 10 - 3 + 1 = 8 segments, i = 0 to 7, counted from the right end.
        for (int i = 0; i < number; i++) {
            RectF segment = new RectF();
            computeSegmentRect(segment, unit, i);
            canvas.drawRoundRect(segment, cornerRadius, cornerRadius, paint);
        }
    }

    /**
     * 绘制深色段
     *
     * @param canvas 画布
     */
    private void drawUnfilledSegments(Canvas canvas) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[116] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 34531).isSupported) {
            return;
        }
        final float unit = getUnitLength();
        final int value = getValue();

        paint.setColor(progressColor);

        final int number = value / 10;
        for (int i = 0; i < segmentCount; i++) {
            RectF segment = new RectF();
            computeSegmentRect(segment, unit, i);
            // A segment is filled when its right edge is at or left of the thumb, or when it is
            // among the leftmost value/10 of the ten. Value 30 fills i = 7, 8 and 9.
            if (segment.right <= thumbX || number >= (segmentCount - i)) {
                canvas.drawRoundRect(segment, cornerRadius, cornerRadius, paint);
            }
        }

        // Segment 10 ends at minPosition, the left limit, and is filled for any positive value.
        if (value > 0) {
            RectF segment = new RectF();
            computeSegmentRect(segment, unit, segmentCount);
            canvas.drawRoundRect(segment, cornerRadius, cornerRadius, paint);
        }
    }

    /**
     * With minPosition 40 and maxPosition 240, each segment step is 200 / 10 = 20 pixels.
     */
    private float getUnitLength() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[116] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 34533);
            if (proxyOneArg.isSupported) {
                return (Float) proxyOneArg.result;
            }
        }
        // maxPosition - minPosition over segmentCount, as in DfxSeekBar.
        return (float) (maxPosition - minPosition) / segmentCount;
    }

    private void computeSegmentRect(RectF segment, float unitLength, int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[116] >> 3 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{segment, Float.valueOf(unitLength), Integer.valueOf(i)}, this, 34532);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        // Segments span the track height; only the x position depends on i.
        segment.top = trackRect.top;
        segment.bottom = trackRect.bottom;

        // i = 0 ends at maxPosition. With maxPosition 240 and unit 20, i = 3 spans from 180 -
        // segmentWidth to 180.
        segment.right = maxPosition - unitLength * i;
        segment.left = segment.right - segmentWidth;
    }

    @Override
    public void drawTrack(Canvas canvas) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[116] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 34535).isSupported) {
            return;
        }
        // The progress pass comes second so it covers light segments where the two sets overlap.
        drawFilledSegments(canvas);
        drawUnfilledSegments(canvas);
    }

    @Override
    public void drawThumb(Canvas canvas) {
        // 不绘制滑块
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[116] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 34536).isSupported) {
            return;
        }
    }

    @Override
    public void drawIndicator(Canvas canvas) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[117] & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 34537).isSupported) {
            return;
        }
        Drawable thumb;
        // The pressed or normal drawable is chosen for its intrinsic size. The indicator receives
        // that size along with the value, the thumb position and both travel limits.
        if (isPressed()) {
            thumb = getPressedDrawable();
        } else {
            thumb = getNormalDrawable();
        }
        if (getIndicator() != null) {
            getIndicator().draw(canvas, getValue(), thumbX, thumbY, minPosition, maxPosition, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());
        }
    }

    @Override
    public boolean isIndicatorVisible() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[116] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 34534);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return true;
    }

    @Override
    public int getValue() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[115] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 34528);
            if (proxyOneArg.isSupported) {
                return (Integer) proxyOneArg.result;
            }
        }
        // The value is the thumb's distance from minPosition in value units, rounded half to even
        // by Math.rint. With scale 4, a distance of 10 gives 2.5, which rounds to 2.
        return (int) (Math.rint((thumbX - minPosition) / scale));
    }

    @Override
    public void moveToValue(float value) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[116] & 1) > 0 && SwordProxy.proxyOneArg(Float.valueOf(value), this, 34529).isSupported) {
            return;
        }
        // Maps a value to a position by truncating scale * value: scale 4 and value 25.5 give
        // minPosition + 102, which setThumbY then clamps.
        setThumbY(minPosition + (int) (scale * value), 0);
    }

    @Override
    public void dragTo(int x, int upperBound) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[115] >> 5 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(x), Integer.valueOf(upperBound)}, this, 34526).isSupported) {
            return;
        }
        // Clamping first keeps the step index below from going negative.
        if (x > maxPosition) {
            x = maxPosition;
        } else if (x < minPosition) {
            x = minPosition;
        }
        // Index of the value step that contains x.
        int segment = (int) ((x - minPosition) / scale);
        // Below the last step, x snaps to the nearer step edge, and the exact midpoint goes to the
        // lower edge. With minPosition 100, scale 4 and x 107, the step is 1, the edges are 104
        // and 108, the half-width is 2, and 107 > 106 gives 108.
        if (segment < maxValue - minValue) {
            final int min = minPosition + (int) (scale * segment);
            final int max = minPosition + (int) (scale * (segment + 1));
            final int distance = (max - min) / 2;
            x = (x > distance + min) ? max : min;
        } else {
            // At or past the last step index, the thumb goes straight to maxPosition.
            x = maxPosition;
        }
        setThumbY(x, 0);
    }

    @Override
    public void setThumbY(int y, int upperBound) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[115] >> 4 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(y), Integer.valueOf(upperBound)}, this, 34525).isSupported) {
            return;
        }
        // Despite its name, this moves the horizontal thumb: y is clamped to the travel range and
        // stored in thumbX.
        if (y > maxPosition) {
            y = maxPosition;
        } else if (y < minPosition) {
            y = minPosition;
        }
        thumbX = y;
    }

    /**
     * 更新光效尺寸
     */
    @Override
    public void updateLayout() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[115] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 34522).isSupported) {
            return;
        }
        // The thumb's y is fixed at the vertical centre of the bounds.
        thumbY = bounds.top + (bounds.bottom - bounds.top) / 2;
        int indicatorSize = DensityUtils.INSTANCE.getDimenPixelSize(R.dimen.advanced_equalizer_indicator_size);
        // Trims half the indicator size from each side. Because bounds changes in place, a second
        // call trims again.
        bounds.left += indicatorSize / 2;
        bounds.right -= indicatorSize / 2;
        minPosition = bounds.left;
        maxPosition = bounds.right;
        // Pixels per value unit: 200 pixels over a 0 to 100 range give 2.0; as float division, a
        // zero range yields infinity or NaN instead of throwing.
        scale = (float) (maxPosition - minPosition) / (float) (maxValue - minValue);
        // The thumb starts at the left limit, which getValue reads as 0.
        thumbX = minPosition;
        MLog.i("test", " mProgressUnitLength :" + scale);
        paint.setAntiAlias(true);
    }

    /**
     * The only constructor passes a null context, null bounds and a 0 to 0 range to the base
     * class. Being protected, it can only be called from subclasses or from this package.
     */
    protected DfxSeekBarX() {
        super(null, null, 0, 0);
    }
}
